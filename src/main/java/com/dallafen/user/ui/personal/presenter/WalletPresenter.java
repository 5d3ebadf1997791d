/*
 * Reads a user's wallet balance and shows it on the view. getBalance shows the loading indicator
 * and enqueues the request with a fixed second argument; the callback dismisses loading on every
 * outcome and, when msg is "success", passes getMoneys from the no-data reply to setBalance.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.personal.view.WalletView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletPresenter extends BasePresenter<WalletView> {
    private Callback<NoDataModel> callback=new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.dismissLoading();
            if (response.isSuccessful()){
                NoDataModel noDataModel=response.body();
                if (noDataModel.getMsg().equals("success")){
                    // The balance rides on the NoDataModel reply itself rather than in a data
                    // payload.
                    mView.setBalance(noDataModel.getMoneys());
                }else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    public void getBalance(String uid){
        mView.showLoading();
        Call<NoDataModel> call= NetClient.getInstance().getApi().getBalance(uid,"1");
        call.enqueue(callback);
    }
}
