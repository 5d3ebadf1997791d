/*
 * Runs registration and password change against the API and reports the results to the attached
 * RegisterView. Each operation has its own callback, but the two follow the same pattern. The
 * presenter shows progress before enqueueing, and the callback hides it first on every path. It
 * treats msg equal to "success" as success, shows describe for any other msg, and calls onFail on
 * HTTP errors or network failure. Registration hands the returned UserModel to onRegisterSuccess.
 * Password change returns no payload and only signals onChangeSuccess.
 */
package com.dallafen.user.ui.user.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.user.model.UserModel;
import com.dallafen.user.ui.user.view.RegisterView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deiail ：用户注册、密码修改
 */

public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * Used only by register; on success the server's user data goes to the view unchanged.
     */
    private Callback<BaseDataModel<UserModel>> registerCallback = new Callback<BaseDataModel<UserModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<UserModel>> call, Response<BaseDataModel<UserModel>> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                BaseDataModel<UserModel> model = response.body();
                // A successful HTTP response still fails here unless msg is exactly "success";
                // describe carries the server's reason.
                if (model.getMsg().equals("success")) {
                    mView.onRegisterSuccess(model.getData());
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
     * Used only by changePassword; NoDataModel carries just msg and describe, so success passes
     * nothing to the view.
     */
    private Callback<NoDataModel> changeCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    mView.onChangeSuccess();
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * 用户注册
     *
     * @param tel      手机号
     * @param password 密码
     * @param type     用户类型
     */
    public void register(String tel, String password, String type) {
        mView.showProgress();
        // Progress is already visible; registerCallback hides it whether the request succeeds or
        // fails.
        Call<BaseDataModel<UserModel>> call = NetClient.getInstance().getApi().register(tel, password, type);
        call.enqueue(registerCallback);
    }


    /**
     * 密码修改
     *
     * @param tel      手机号
     * @param password 密码
     * @param type     用户类型
     */
    public void changePassword(String tel, String password, String type) {
        mView.showProgress();
        // Same three fields as register but a different endpoint and result type, so
        // changeCallback handles it.
        Call<NoDataModel> call = NetClient.getInstance().getApi().changePassword(tel, password, type);
        call.enqueue(changeCallback);
    }
}
