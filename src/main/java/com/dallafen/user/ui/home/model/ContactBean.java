package com.dallafen.user.ui.home.model;

import com.dallafen.user.ui.home.util.PinYinUtilWith;

/**
 * A contact row. pinyin is the upper-case pinyin of the name; names that do not start with a
 * letter get a "#" in front, so they sort first under the "#" index.
 */
public class ContactBean implements Comparable<ContactBean> {
    private String name;
    private String phone;
    private String pinyin;
    public PinYinStyle pinYinStyle = new PinYinStyle();

    public ContactBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
        String spell = PinYinUtilWith.getPinyin(name).toUpperCase();
        if (spell.length() == 0 || spell.charAt(0) < 'A' || spell.charAt(0) > 'Z') {
            spell = "#" + spell;
        }
        this.pinyin = spell;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(ContactBean another) {
        return pinyin.compareTo(another.pinyin);
    }
}
