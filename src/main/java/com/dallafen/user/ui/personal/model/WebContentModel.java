/*
 * Read-only holder whose four string fields are filled by name from the response; it has no
 * setters.
 */
package com.dallafen.user.ui.personal.model;

/**
 * An article (about, notice, insurance terms); contents is HTML.
 */
public class WebContentModel {
    private String id;
    private String title;
    private String summury;
    private String contents;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummury() {
        return summury;
    }

    public String getContents() {
        return contents;
    }
}
