package com.dallafen.user.ui.home.model;

/**
 * Search spellings of a contact name: initials and full pinyin.
 */
public class PinYinStyle {
    public String briefnessSpell = "";
    public String completeSpell = "";
}
