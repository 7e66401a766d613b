/*
 * A serializable holder for a comment record: thirteen strings, each with a plain getter and
 * setter. It puts the comment's text and time together with its author, the news item it belongs
 * to, and that item's counters and praise flag, all kept as text.
 */
package com.belberix.gznews.home.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * Fixed at 1, so Java serialization still reads copies stored before fields were added. A
     * renamed field comes back null, and a retyped field makes old copies fail to read.
     */
    private static final long serialVersionUID = 1L;
    private String commentID;
    private String newsId;
    private String userName;
    private String userId;
    /**
     * Stored as given; nothing here builds an address from it.
     */
    private String headerImg;
    private String commentContent;
    private String commentTime;
    private String newsTitle;
    private String subname;
    /**
     * Counts are held as strings, so arithmetic needs parsing first, and a missing count is null,
     * not zero.
     */
    private String visitNum;
    private String praiseNum;
    private String commentNum;
    /**
     * Held as text; which values mean praised is not decided here.
     */
    private String ispraise;

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(String visitNum) {
        this.visitNum = visitNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }
}
