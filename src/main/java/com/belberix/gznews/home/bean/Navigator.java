/*
 * A plain holder for one navigation entry: seven strings, each with its own getter and setter,
 * stored exactly as set.
 */
package com.belberix.gznews.home.bean;

public class Navigator {
    private String id;
    private String name;
    private String style;
    private String picture;
    /**
     * ntype and content are independent strings; nothing here checks that one suits the other.
     */
    private String ntype;
    private String content;
    /**
     * Kept as text, so compared as strings "10" sorts before "9" unless it is parsed first.
     */
    private String weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getNtype() {
        return ntype;
    }

    public void setNtype(String ntype) {
        this.ntype = ntype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
