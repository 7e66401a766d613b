/*
 * Holds four String fields for a user, each stored and returned unchanged by its accessor. Nothing
 * validates or trims them, so an unset field reads as null.
 */
package com.belberix.gznews.self.bean;

public class User {
    private String userID;
    private String userName;
    private String userTel;
    private String userImg;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
