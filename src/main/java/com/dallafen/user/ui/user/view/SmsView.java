/*
 * Callbacks for the three SMS steps: insert, send and verify.
 */
package com.dallafen.user.ui.user.view;

import com.dallafen.user.base.BaseView;

public interface SmsView extends BaseView{
    void onVerifySuccess();
    void onInsertSuccess();
    void onSendSuccess();
}
