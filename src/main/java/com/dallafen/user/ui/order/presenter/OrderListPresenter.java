/*
 * Loads one page of orders using a caller-built parameter map, and passes the page count and list
 * to the view. Loading is shown before the call and dismissed on every reply or failure.
 */
package com.dallafen.user.ui.order.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.view.OrderListView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListPresenter extends BasePresenter<OrderListView> {


    public void getOrderList(Map<String ,String>map){
        mView.showLoading();
        Call<BaseListModel<OrderModel>> call = NetClient.getInstance().getApi().getOrderList(map);
        call.enqueue(callback);
    }

    private Callback<BaseListModel<OrderModel>> callback = new Callback<BaseListModel<OrderModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<OrderModel>> call, Response<BaseListModel<OrderModel>> response) {
            mView.dismissLoading();
            if(response.isSuccessful()){
                BaseListModel<OrderModel> model = response.body();
                if(model.getMsg().equals("success")){
                    // The page count from the reply is passed together with the list in a single
                    // view call.
                    mView.setOrderData(model.getPagecount(),model.getData());
                }else {
                    mView.showMessage(model.getDescribe());
                }
            }else {
                // Unlike the comment and detail presenters, a non-2xx reply here also reaches
                // onFail. Every outcome therefore gives the view data, a message or onFail.
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<OrderModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };
}
