/*
 * Submits a mobile-number change, built by the caller as a parameter map, and relays the server's
 * verdict to the view. change shows progress and enqueues the request; the shared callback hides
 * progress first on every path, then calls onChangeSuccess, shows the describe text, or calls
 * onFail.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.personal.view.ChangeMobileView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMobilePresenter extends BasePresenter<ChangeMobileView> {

    private Callback<NoDataModel> callback=new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()){
                NoDataModel noDataModel=response.body();
                // Success is decided by the msg text being exactly "success", not by the HTTP
                // status alone.
                if (noDataModel.getMsg().equals("success")){
                    mView.onChangeSuccess();
                }else {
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

    public void change(Map<String,String> param){
        mView.showProgress();
        Call<NoDataModel> call= NetClient.getInstance().getApi().changeMobile(param);
        call.enqueue(callback);
    }
}
