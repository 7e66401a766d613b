/*
 * Holds one picture record as three strings: its id, the id of the news item it belongs to, and
 * its file name.
 */
package com.belberix.gznews.home.bean;

public class Image {
    private String imageID;
    private String newsID;
    /**
     * CardAdapter appends this name directly to the item's base path to form the download address.
     */
    private String imageName;

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
