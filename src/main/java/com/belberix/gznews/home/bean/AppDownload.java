/*
 * Holds a numeric code and a message string, both read and written through plain getters and
 * setters with no checks.
 */
package com.belberix.gznews.home.bean;

public class AppDownload {
    private int code;
    private String responmessage;

    public String getResponmessage() {
        return responmessage;
    }

    public void setResponmessage(String responmessage) {
        this.responmessage = responmessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
