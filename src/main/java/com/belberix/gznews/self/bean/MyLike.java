/*
 * Holds one liked news entry: its id, title, creation time, an int collection count, and two more
 * counts kept as Strings. Each value is set and read through plain accessors.
 */
package com.belberix.gznews.self.bean;

public class MyLike {
    private String newsId;
    private String newsTitle;
    private String createdtime;
    private int collectionNum;
    /**
     * commentnumber and visitnumber are text, unlike the int collectionNum, so callers must parse
     * them before doing arithmetic; a non-numeric value is stored without complaint.
     */
    private String commentnumber;
    private String visitnumber;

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

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getCommentnumber() {
        return commentnumber;
    }

    public void setCommentnumber(String commentnumber) {
        this.commentnumber = commentnumber;
    }

    public String getVisitnumber() {
        return visitnumber;
    }

    public void setVisitnumber(String visitnumber) {
        this.visitnumber = visitnumber;
    }
}
