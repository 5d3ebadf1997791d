/*
 * Fetches a page of records using a caller-built parameter map and hands the result to the view.
 * getRecord shows the loading indicator and enqueues the request; the callback dismisses it on
 * every outcome and, on a "success" reply, passes the page count together with the record list to
 * setData.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.ui.personal.model.RecordModel;
import com.dallafen.user.ui.personal.view.RecordView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordPresenter extends BasePresenter<RecordView> {
    private Callback<BaseListModel<RecordModel>> callback=new Callback<BaseListModel<RecordModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<RecordModel>> call, Response<BaseListModel<RecordModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()) {
                BaseListModel<RecordModel> model = response.body();
                if (model.getMsg().equals("success")) {
                    // The page count comes from the same reply as the data, so setData always
                    // receives a matching pair.
                    mView.setData(model.getPagecount(), model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<RecordModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };
    public void getRecord(Map<String,String> param){
        mView.showLoading();
        Call<BaseListModel<RecordModel>> call= NetClient.getInstance().getApi().getRecord(param);
        call.enqueue(callback);
    }
}
