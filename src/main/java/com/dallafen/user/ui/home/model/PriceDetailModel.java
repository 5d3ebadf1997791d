/*
 * Carries the figures of one price quote to the pay screen as a Serializable extra. Every field is
 * a String, so the amounts and the distance travel as text. Nothing is checked or computed here,
 * and any field left unset stays null.
 */
package com.dallafen.user.ui.home.model;

import java.io.Serializable;

/**
 * Price breakdown shown on the pay screen (extra "model").
 */
public class PriceDetailModel implements Serializable {
    private String distance;
    /**
     * feeMoney and insureMoney are kept apart and no total is stored, so a total has to be worked
     * out from them.
     */
    private String feeMoney;
    private String insureMoney;
    private String goodName;
    private String goodWeight;
    private String pickTime;
    private String remark;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFeeMoney() {
        return feeMoney;
    }

    public void setFeeMoney(String feeMoney) {
        this.feeMoney = feeMoney;
    }

    public String getInsureMoney() {
        return insureMoney;
    }

    public void setInsureMoney(String insureMoney) {
        this.insureMoney = insureMoney;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodWeight() {
        return goodWeight;
    }

    public void setGoodWeight(String goodWeight) {
        this.goodWeight = goodWeight;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
