/*
 * Carries one address between screens as a Serializable extra: place name and detail, city,
 * coordinates, contact person and phone, plus the role in type and the geo flag. The getters and
 * setters do no checks. Latitude and longitude stay 0 until set, so geo, not a check for zero,
 * tells whether they are known.
 */
package com.dallafen.user.ui.home.model;

import java.io.Serializable;

/**
 * A chosen sender (type 0) or receiver (type 1) address, passed between screens as extra "model".
 * geo = true means the coordinates are not known yet.
 */
public class AddressModel implements Serializable {
    private String POI;
    private String POI_info;
    private String city;
    private double latitude;
    private double longitude;
    private String userName;
    private String userMobile;
    /**
     * Nothing here rejects values other than 0 and 1.
     */
    private int type;
    /**
     * False by default, so a new model counts as having known coordinates until setGeo(true) is
     * called.
     */
    private boolean geo;

    public String getPOI() {
        return POI;
    }

    public void setPOI(String POI) {
        this.POI = POI;
    }

    public String getPOI_info() {
        return POI_info;
    }

    public void setPOI_info(String POI_info) {
        this.POI_info = POI_info;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGeo() {
        return geo;
    }

    public void setGeo(boolean geo) {
        this.geo = geo;
    }
}
