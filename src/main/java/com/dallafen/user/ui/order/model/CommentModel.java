package com.dallafen.user.ui.order.model;

/**
 * A comment tag of a rider and how many times the rider received it.
 */
public class CommentModel {
    private String name;
    private String counts;

    public String getName() {
        return name;
    }

    public String getCounts() {
        return counts;
    }
}
