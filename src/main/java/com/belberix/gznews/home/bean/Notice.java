/*
 * Holds one notice as five Strings, each stored and returned unchanged by its accessor.
 */
package com.belberix.gznews.home.bean;

public class Notice {
    private String id;
    private String title;
    /**
     * newsId names the news item the notice leads to and is separate from id. The notification
     * service hashes id to number the notification and passes newsId on to the main screen.
     */
    private String newsId;
    private String content;
    private String pushTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
