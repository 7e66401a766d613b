/*
 * Holds one comment and its author's details as seven Strings. Each is stored and returned
 * unchanged by its accessor with no checks, so an unset field reads as null.
 */
package com.belberix.gznews.home.bean;

public class SubCommet {
    private String id;
    private String userid;
    private String content;
    private String newsid;
    private String name;
    private String headerImg;
    /**
     * Spelled createdtimed, unlike createdtime in the other beans; code that fills or reads it by
     * name has to use this exact spelling.
     */
    private String createdtimed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getCreatedtimed() {
        return createdtimed;
    }

    public void setCreatedtimed(String createdtimed) {
        this.createdtimed = createdtimed;
    }
}
