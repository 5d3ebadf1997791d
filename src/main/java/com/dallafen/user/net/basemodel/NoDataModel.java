package com.dallafen.user.net.basemodel;

/**
 * Envelope without a payload object; some endpoints add one top-level value (oid, count, moneys,
 * body).
 */
public class NoDataModel {
    private String msg;
    private String describe;
    private String oid;
    private String count;
    private String moneys;
    private String body;

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }

    public String getOid() {
        return oid;
    }

    public String getCount() {
        return count;
    }

    public String getMoneys() {
        return moneys;
    }

    public String getBody() {
        return body;
    }
}
