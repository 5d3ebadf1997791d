/*
 * Keeps the view that a presenter reports to; subclasses use mView after attach.
 */
package com.dallafen.user.base;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attach(V view) {
        mView = view;
    }
}
