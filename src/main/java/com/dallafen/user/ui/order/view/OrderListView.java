package com.dallafen.user.ui.order.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.order.model.OrderModel;

import java.util.List;

public interface OrderListView extends BaseView {

    /**
     * Delivers orders together with the orderType they were loaded for.
     */
    void setOrderData( String orderType,List<OrderModel> data);


}
