/*
 * Carries eleven string settings as a plain mutable holder: name, about text, two icons, a first
 * and a background image, two templates, a skin, a map address and a version.
 */
package com.belberix.gznews.home.bean;

public class AppSetting {
    private String name;
    private String about;
    private String bigIcon;
    private String smallIcon;
    private String firstImage;
    private String backgroundImage;
    private String navigationTemplate;
    private String categoryTemplate;
    private String skin;
    private String mapAddress;
    /**
     * Kept as a string, so comparing two versions compares text unless the caller parses it first.
     */
    private String version;

    /**
     * Leaves every field null, so callers must fill the values through the setters before reading
     * them.
     */
    public AppSetting() {
    }

    /**
     * Takes all eleven values in field order, with the map address tenth and the version last.
     * Every parameter is a String, so swapping two of them still compiles and quietly stores the
     * wrong values.
     */
    public AppSetting(String name, String about, String bigIcon, String smallIcon, String firstImage, String backgroundImage, String navigationTemplate, String categoryTemplate, String skin, String mapAddress,String version) {
        this.name = name;
        this.about = about;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
        this.firstImage = firstImage;
        this.backgroundImage = backgroundImage;
        this.navigationTemplate = navigationTemplate;
        this.categoryTemplate = categoryTemplate;
        this.skin = skin;
        this.mapAddress = mapAddress;
        this.version = version;
    }

    /**
     * Each getter returns the stored reference as it is, and it stays null until it is set.
     */
    public String getName() {
        return name;
    }

    /**
     * Each setter stores its argument unchanged and does not check for null or empty values.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getNavigationTemplate() {
        return navigationTemplate;
    }

    public void setNavigationTemplate(String navigationTemplate) {
        this.navigationTemplate = navigationTemplate;
    }


    public String getCategoryTemplate() {
        return categoryTemplate;
    }

    public void setCategoryTemplate(String categoryTemplate) {
        this.categoryTemplate = categoryTemplate;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
