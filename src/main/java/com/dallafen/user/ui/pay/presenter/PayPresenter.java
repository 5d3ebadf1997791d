/*
 * Starts the payment and balance requests for a payment screen and turns each reply into a call on
 * the attached PayView. Each public method shows progress, enqueues an asynchronous Retrofit call
 * through the shared NetClient API, and hands it one of four callback fields. Every callback first
 * hides progress, then checks the body's msg for "success". On a match it passes the relevant
 * payload to the view; otherwise it shows the body's describe text. A transport failure calls
 * onFail, and a reply with an HTTP error status only hides progress.
 */
package com.dallafen.user.ui.pay.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.pay.model.WxPayModel;
import com.dallafen.user.ui.pay.view.PayView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayPresenter extends BasePresenter<PayView> {
    /**
     * Outcome of a balance payment: success only signals the view and carries no data.
     */
    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    mView.onYEPaySuccess();
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Arguments go to the API unchanged; money is a string, so no formatting or range check
     * happens here.
     */
    public void payByBalance(String uid, String oid, String money) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().payByBalance(uid, oid, money);
        call.enqueue(callback);
    }

    /**
     * Balance query result: on success the body's moneys field goes to setBalance.
     */
    private Callback<NoDataModel> mCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    mView.setBalance(noDataModel.getMoneys());
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    public void getBalance(String uid) {
        mView.showProgress();
        // The second argument is always the fixed value "1" for this call.
        Call<NoDataModel> call = NetClient.getInstance().getApi().getBalance(uid, "1");
        call.enqueue(mCallback);
    }

    /**
     * On success the body's string body field is handed to onZFBPay unchanged.
     */
    private Callback<NoDataModel> zCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    mView.onZFBPay(noDataModel.getBody());
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * The caller builds the map and it is forwarded unchanged as the request's parameters.
     */
    public void payForZFB(Map<String, String> map) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().payForZFB(map);
        call.enqueue(zCallback);
    }

    /**
     * Uses WxPayModel rather than NoDataModel, so on success a date bean, not a string, goes to
     * onWXPay.
     */
    private Callback<WxPayModel> wCallback = new Callback<WxPayModel>() {
        @Override
        public void onResponse(Call<WxPayModel> call, Response<WxPayModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                WxPayModel model = response.body();
                if (model.getMsg().equals("success")) {
                    mView.onWXPay(model.getDate());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<WxPayModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    public void payForWX(Map<String, String> map) {
        mView.showProgress();
        Call<WxPayModel> call = NetClient.getInstance().getApi().payForWX(map);
        call.enqueue(wCallback);
    }
}
