package com.dallafen.user.ui.home.model;

/**
 * Base delivery fee from Getpaymoney.
 */
public class PriceModel {
    private String allmoney;

    public String getAllmoney() {
        return allmoney;
    }
}
