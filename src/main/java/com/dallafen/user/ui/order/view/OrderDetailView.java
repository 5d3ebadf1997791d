/*
 * Callbacks an order detail screen receives from its presenter: cancel and change outcomes, the
 * loaded order, the sender's location entry and insurance detail text.
 */
package com.dallafen.user.ui.order.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.model.SenderLocationModel;

public interface OrderDetailView extends BaseView {
    void onCancelSuccess();

    void setDetail(OrderModel orderModel);

    void onChangeSuccess();

    void setLocation(SenderLocationModel.DateBean dateBean);

    void setInsureDetail(String insureDetail);
}
