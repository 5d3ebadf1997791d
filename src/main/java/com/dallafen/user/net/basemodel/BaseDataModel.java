package com.dallafen.user.net.basemodel;

/**
 * Envelope with one object payload. Like BaseListModel, the payload key is "date".
 */
public class BaseDataModel<T> {
    private String msg;
    private T date;
    private String describe;

    public T getData() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }
}
