/*
 * Holds one news item as a plain mutable bean. Each field is private and reached only through its
 * own getter and setter, which store and return values as given with no checks, defaults or
 * conversion. An unset reference field therefore reads as null and an unset number as zero.
 */
package com.belberix.gznews.home.bean;

import java.util.List;

public class NewsTitle {
    private String newsID;
    private String newsTitle;
    private String resume;
    private String author;
    private String basePath;
    private String mainPic;
    private String thumbnail;
    private String originalLink;
    /**
     * Comment and visit counts are long, so totals above int's limit of 2,147,483,647 still fit.
     */
    private long commentNum;
    private long visitNum;
    private String state;
    /**
     * isFocus and isUserOperate are plain ints; nothing here limits them to particular values.
     */
    private int isFocus;
    private int isUserOperate;
    /**
     * The getter returns the very List the setter received, so a change made through either
     * reference is seen by the other.
     */
    private List<Image> imagelist;
    /**
     * imageNum is stored on its own and is not derived from imagelist. Setting one leaves the
     * other untouched, so callers that change the list must also set the count to keep the two in
     * step.
     */
    private int imageNum;
    private String content;
    /**
     * createdtime is kept as the text supplied; no date parsing or formatting happens here.
     */
    private String createdtime;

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

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public long getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(long visitNum) {
        this.visitNum = visitNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsUserOperate() {
        return isUserOperate;
    }

    public void setIsUserOperate(int isUserOperate) {
        this.isUserOperate = isUserOperate;
    }

    public List<Image> getImagelist() {
        return imagelist;
    }

    public void setImagelist(List<Image> imagelist) {
        this.imagelist = imagelist;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }
}
