package com.dallafen.user.ui.home.model;

/**
 * An id/name pair: goods type, weight tier or comment tag.
 */
public class TypeModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
