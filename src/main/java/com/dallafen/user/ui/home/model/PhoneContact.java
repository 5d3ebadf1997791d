package com.dallafen.user.ui.home.model;

/**
 * A name and number read from the phone's contacts.
 */
public class PhoneContact {
    private String name;
    private String phone;

    public PhoneContact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
