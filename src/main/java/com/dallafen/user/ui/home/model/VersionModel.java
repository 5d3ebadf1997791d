/*
 * Gson fills these fields by name from the GetEdition response, so their spelling, including the
 * capitals in AndroidEdition and Tel, must match the JSON keys.
 */
package com.dallafen.user.ui.home.model;

/**
 * GetEdition answer: latest version, minimum supported version, download link and service phone.
 */
public class VersionModel {
    private String msg;
    private String describe;
    private String AndroidEdition;
    /**
     * Has its own getter; VersionActivity reads only AndroidEdition and Androiddownurl.
     */
    private String AndroidEdition1;
    private String Androiddownurl;
    private String Tel;

    public String getMsg() {
        return msg;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAndroidEdition() {
        return AndroidEdition;
    }

    public String getAndroidEdition1() {
        return AndroidEdition1;
    }

    public String getAndroiddownurl() {
        return Androiddownurl;
    }

    public String getTel() {
        return Tel;
    }
}
