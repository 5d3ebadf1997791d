/*
 * Sends the login request through NetClient and reports the outcome to the attached LoginView.
 * login shows progress and enqueues the request with one shared callback. That callback always
 * hides progress first, then calls onLoginSuccess with the returned user data when msg equals
 * "success". It shows the server's describe text for any other msg, and calls onFail on an HTTP
 * error or network failure. attach must come before login, since both paths use mView.
 */
package com.dallafen.user.ui.user.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.ui.user.model.UserModel;
import com.dallafen.user.ui.user.view.LoginView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deiail ：用户登录
 */

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * One instance serves every login call; it holds no per-request state.
     */
    private Callback<BaseDataModel<UserModel>> callback = new Callback<BaseDataModel<UserModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<UserModel>> call, Response<BaseDataModel<UserModel>> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                BaseDataModel<UserModel> model = response.body();
                // HTTP success alone does not mean login succeeded; the business result is the msg
                // text, compared exactly with "success".
                if (model.getMsg().equals("success")) {
                    mView.onLoginSuccess(model.getData());
                } else {
                    mView.showMessage(model.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<UserModel>> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * 用户登录
     *
     * @param tel      手机号
     * @param password 密码
     * @param type     用户类型
     */
    public void login(String tel, String password, String type) {
        mView.showProgress();
        Call<BaseDataModel<UserModel>> call;
        // The fourth API argument is always an empty string from here.
        call = NetClient.getInstance().getApi().login(tel, password, type, "");
        call.enqueue(callback);
    }
}
