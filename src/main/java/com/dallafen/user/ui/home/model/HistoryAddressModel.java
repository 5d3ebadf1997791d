package com.dallafen.user.ui.home.model;

/**
 * One history address; CoordinateX is the latitude and CoordinateY the longitude (BD-09).
 */
public class HistoryAddressModel {
    private String Sendaddress;
    private String CoordinateX;
    private String CoordinateY;

    public String getSendaddress() {
        return Sendaddress;
    }

    public String getCoordinateX() {
        return CoordinateX;
    }

    public String getCoordinateY() {
        return CoordinateY;
    }
}
