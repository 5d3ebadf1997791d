/*
 * Posts a user's remark through the shared API client and reports the outcome to the attached
 * view. advice shows progress and enqueues the call; the one callback field hides the progress for
 * every outcome, then reports success, the server's description, or a failure.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.personal.view.AdviceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvicePresenter extends BasePresenter<AdviceView> {
    private Callback<NoDataModel> callback=new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            // A non-successful HTTP status only hides the progress; the view gets no further call.
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    mView.onSuccess();
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    public void advice(String uid,String remark){
        mView.showProgress();
        Call<NoDataModel> call= NetClient.getInstance().getApi().advice(uid,remark);
        call.enqueue(callback);
    }
}
