/*
 * Holds the full record of one news article as plain fields with getters and setters. The two
 * counters are ints and read 0 when never set. Every other value, including the state, the
 * collection flag and the time, is a string that stays null until set. No method derives one field
 * from another, so basePath, mainPic and thumbnail are stored apart and never joined here.
 */
package com.belberix.gznews.home.bean;

public class NewsContent {
    private String newsID;
    private String newsTitle;
    private String resume;
    private String author;
    /**
     * Held unaltered; no markup is stripped or escaped here.
     */
    private String content;
    /**
     * No separator is added or checked between basePath and the picture fields.
     */
    private String basePath;
    private String mainPic;
    private String thumbnail;
    private String originalLink;
    private String state;
    /**
     * A string, not a boolean, so comparisons need equals; == on strings compares identity.
     */
    private String isCollection;
    /**
     * Kept as text; no parsing or time zone is applied.
     */
    private String newsTime;
    /**
     * An absent count reads as 0, which cannot be told apart from a real count of zero.
     */
    private int commentNum;
    private int collectionNum;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public void setOriginalLink(String originalLink) {
        this.originalLink = originalLink;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }
}
