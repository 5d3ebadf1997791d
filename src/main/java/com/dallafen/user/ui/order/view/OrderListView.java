package com.dallafen.user.ui.order.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.order.model.OrderModel;

import java.util.List;

public interface OrderListView extends BaseView {

    /**
     * Delivers one page of orders together with the total order count.
     */
    void setOrderData( String total,List<OrderModel> data);


}
