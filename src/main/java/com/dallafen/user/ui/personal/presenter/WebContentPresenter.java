/*
 * Loads agreement content through two requests that share the loading indicator: getAgreementList
 * fetches the entries of one type, and getAgreementDetail fetches a single entry by type_id. Each
 * request has its own callback field, so a list reply reaches setAgreementList and a detail reply
 * reaches setAgreementDetail. Both callbacks dismiss loading whatever the outcome.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.ui.personal.model.WebContentModel;
import com.dallafen.user.ui.personal.view.WebContentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebContentPresenter extends BasePresenter<WebContentView> {

    /**
     * Reused for every list request; a reply whose msg is not "success" shows its describe text.
     */
    private Callback<BaseListModel<WebContentModel>> webCallback=new Callback<BaseListModel<WebContentModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<WebContentModel>> call, Response<BaseListModel<WebContentModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()){
                BaseListModel<WebContentModel> model=response.body();
                if (model.getMsg().equals("success")){
                    mView.setAgreementList(model.getData());
                }else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<WebContentModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    /**
     * If getAgreementDetail runs at the same time, whichever reply arrives first dismisses the
     * shared loading indicator.
     */
    public void getAgreementList(String type){
        mView.showLoading();
        Call<BaseListModel<WebContentModel>> call= NetClient.getInstance().getApi().getAgreementList(type);
        call.enqueue(webCallback);
    }

    /**
     * Detail callback: unlike the list callback, a reply whose msg is not "success" only dismisses
     * loading and shows no message.
     */
    private Callback<BaseDataModel<WebContentModel>> dCallback=new Callback<BaseDataModel<WebContentModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<WebContentModel>> call, Response<BaseDataModel<WebContentModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()){
                BaseDataModel<WebContentModel> model=response.body();
                if (model.getMsg().equals("success")){
                    mView.setAgreementDetail(model.getData());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<WebContentModel>> call, Throwable t) {
            mView.onFail();
            mView.dismissLoading();
        }
    };

    public void getAgreementDetail(String type_id){
        mView.showLoading();
        Call<BaseDataModel<WebContentModel>> call= NetClient.getInstance().getApi().getAgreementDetail(type_id);
        call.enqueue(dCallback);
    }
}
