package com.dallafen.user.ui.user.model;

/**
 * Account data from Login, Register and GetMemberSingle; also stored as JSON by UserInfoUtils.
 */
public class UserModel {
    private String id;
    private String tel;
    private String name;
    private String imageurl;
    private String sex;
    private String brithday;
    private String address;

    public String getId() {
        return id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }

    /**
     * "0" 女, "1" 男, "2" 保密.
     */
    public String getSex() {
        return sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getAddress() {
        return address;
    }
}
