/*
 * Holds one of the user's comments as four Strings kept as given. MyTalkAdapter shows content
 * through the expression parser and shows the title and time as plain text.
 */
package com.belberix.gznews.self.bean;

public class MyTalk {
    private String newsId;
    private String newsTitle;
    private String createdtime;
    private String content;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
