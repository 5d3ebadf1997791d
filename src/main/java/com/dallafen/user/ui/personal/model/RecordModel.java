package com.dallafen.user.ui.personal.model;

/**
 * One wallet record; money1 is the signed amount text ("-" for spending).
 */
public class RecordModel {
    private String Type;
    private String money1;
    private String addtime;

    public String getType() {
        return Type;
    }

    public String getMoney1() {
        return money1;
    }

    public String getAddtime() {
        return addtime;
    }
}
