/*
 * A generic wrapper for list responses. It carries the list itself along with a message, a
 * description, a page count, an image URL and a phone number, all stored as strings.
 */
package com.dallafen.user.net.basemodel;

import java.util.List;

public class BaseListModel<T> {
    private String msg;
    /**
     * The list is held in a field named date and exposed through getData and setData. A mapper
     * that binds JSON by field name therefore reads the key date.
     */
    private List<T> date;
    private String describe;
    /**
     * Stored as a string, so callers must parse it before using it as a number.
     */
    private String pagecount;
    private String imageurl;
    private String tel;

    public List<T> getData() {
        return date;
    }

    public void setData(List<T> data) {
        this.date = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
