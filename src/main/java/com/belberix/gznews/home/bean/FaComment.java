/*
 * A plain holder of seven string fields for a comment entry, each with its own getter and setter
 * and no validation.
 */
package com.belberix.gznews.home.bean;

public class FaComment {
    private String id;
    private String rname;
    private String content;
    /**
     * cid and id are separate fields, and nothing in this class links them or checks their format.
     */
    private String cid;
    private String name;
    private String headerImg;
    /**
     * Kept as the raw string; it is not parsed into a date, so ordering by it compares text.
     */
    private String createdtimed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
