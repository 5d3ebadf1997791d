/*
 * HomePresenter hands each parsed server answer to the home screen through these callbacks;
 * messages and failures arrive through the inherited BaseView methods.
 */
package com.dallafen.user.ui.home.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.home.model.PriceModel;
import com.dallafen.user.ui.home.model.TypeModel;
import com.dallafen.user.ui.home.model.VersionModel;

import java.util.List;

public interface HomeView extends BaseView
{
    void setGoodType(List<TypeModel> typeModels);

    void setWeightType(List<TypeModel> typeModels);

    void setInsureRate(String rate);

    void setPrice(PriceModel priceModel);

    /**
     * Receives the order id taken from the create-order answer.
     */
    void onOrderCreate(String order);

    void setOrderCount(String count);

    void setVersion(VersionModel versionModel);

    void setInsureDetail(String content);
}
