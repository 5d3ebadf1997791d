package com.dallafen.user.ui.home.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.home.model.HistoryAddressModel;

import java.util.List;

public interface HistoryAddressView extends BaseView
{
    /**
     * pageCount carries the server's pagecount as a string. models is the data list from the same
     * response.
     */
    void setAddress(String pageCount, List<HistoryAddressModel> models);
}
