/*
 * Loads and updates the user's profile through two independent request flows that share one view.
 * getUser uses the loading indicator (showLoading, dismissLoading) and hands the returned
 * UserModel to setUserInfo; changeUser uses the progress indicator (showProgress, hideProgress)
 * and reports onChangeSuccess. Each flow has its own callback field, so a profile reply and a
 * change reply reach different view methods.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.personal.view.PersonalInfoView;
import com.dallafen.user.ui.user.model.UserModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView> {
    /**
     * Reused for every getUser call; only a body whose msg is "success" reaches setUserInfo,
     * otherwise its describe text is shown.
     */
    private Callback<BaseDataModel<UserModel>> callback=new Callback<BaseDataModel<UserModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<UserModel>> call, Response<BaseDataModel<UserModel>> response) {
            mView.dismissLoading();
            if (response.isSuccessful()){
                BaseDataModel<UserModel> model=response.body();
                if (model.getMsg().equals("success")){
                    mView.setUserInfo(model.getData());
                }else {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<UserModel>> call, Throwable t) {
            mView.dismissLoading();
            mView.onFail();
        }
    };

    public void getUser(String uid,String type){
        mView.showLoading();
        Call<BaseDataModel<UserModel>> call= NetClient.getInstance().getApi().getUserInfo(uid,type);
        call.enqueue(callback);
    }

    /**
     * The change flow's callback, kept separate so a change reply never reaches setUserInfo; it
     * pairs with showProgress in changeUser by calling hideProgress on both paths.
     */
    private Callback<NoDataModel> changeCallback=new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()){
                NoDataModel baseModel=response.body();
                if (baseModel.getMsg().equals("success")){
                    mView.onChangeSuccess();
                }else {
                    mView.showMessage(baseModel.getDescribe());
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
     * The caller builds the full parameter map; this method adds nothing to it.
     */
    public void changeUser(Map<String,String> param){
        mView.showProgress();
        Call<NoDataModel> call=NetClient.getInstance().getApi().changeUserInfo(param);
        call.enqueue(changeCallback);
    }
}
