/*
 * Callbacks a screen implements to show failures, messages and progress or loading states.
 */
package com.dallafen.user.base;

public interface BaseView {

    void onFail();
    void showMessage(String message);
    void showProgress();
    void hideProgress();
    void showLoading();
    void dismissLoading();

}
