/*
 * Holds one donation record as plain fields with getters and setters. Only payType is an int, so
 * it reads 0 when never set. Every other field, price and createdTime included, is a string that
 * stays null until set.
 */
package com.belberix.gznews.home.bean;

public class MyDonate {
    private String code;
    /**
     * 0 is both the default and a possible value, so the class cannot tell an unset payType from a
     * real 0.
     */
    private int payType;
    private String state;
    private String itemCode;
    private String itemName;
    /**
     * Kept as text; no rounding, currency or number checks happen here.
     */
    private String price;
    /**
     * phone and realName are stored exactly as received, with no formatting or checks.
     */
    private String phone;
    private String realName;
    private String createdTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
