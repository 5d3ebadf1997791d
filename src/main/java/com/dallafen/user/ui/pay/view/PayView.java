/*
 * Callbacks a payment screen implements to receive balance, payment-result and payment-start data
 * from PayPresenter.
 */
package com.dallafen.user.ui.pay.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.pay.model.WxPayModel;

public interface PayView extends BaseView {
    void setBalance(String balance);

    void onYEPaySuccess();

    void onZFBPay(String body);

    void onWXPay(WxPayModel.DateBean date);
}
