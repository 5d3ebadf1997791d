/*
 * Calls the server's verification-code endpoints in three steps: insert has the server generate
 * and register a code, send delivers it, and verify checks what the user typed. send is meant to
 * follow a successful insert. insertCallback leaves the progress dialog open on success so one
 * dialog covers both requests, and sendCallback closes it. insert and verify open the dialog
 * themselves; send does not. Every failure path hides the dialog and reports either the server's
 * describe text or onFail. The type string must be the same across all three calls for one
 * scenario.
 */
package com.dallafen.user.ui.user.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.user.view.SmsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deiail ：验证码发送、验证
 */
public class SmsPresenter extends BasePresenter<SmsView> {

    /**
     * On success this deliberately skips hideProgress, because the view is expected to call send
     * next; hiding happens only on the failure paths here.
     */
    private Callback<NoDataModel> insertCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    // The view decides what follows; ForgetActivity responds by calling send with
                    // the same number and type.
                    mView.onInsertSuccess();
                } else {
                    mView.hideProgress();
                    mView.showMessage(noDataModel.getDescribe());
                }
            } else {
                mView.hideProgress();
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            // onFail runs before hideProgress here, the reverse of the order in onResponse; both
            // always run.
            mView.onFail();
            mView.hideProgress();
        }
    };

    private Callback<NoDataModel> sendCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            // Closes the dialog opened by insert, on every outcome of the send request.
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    // Signals that the SMS was delivered, which lets the view start its resend
                    // countdown.
                    mView.onSendSuccess();
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    private Callback<NoDataModel> verifyCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            // verify opened its own dialog, so this closes it before reporting the result.
            mView.hideProgress();
            if (response.isSuccessful()) {
                NoDataModel noDataModel = response.body();
                if (noDataModel.getMsg().equals("success")) {
                    // A non-"success" msg, such as a wrong code, is reported through showMessage
                    // with the server's describe text.
                    mView.onVerifySuccess();
                } else {
                    mView.showMessage(noDataModel.getDescribe());
                }
            } else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.onFail();
            mView.hideProgress();
        }
    };

    /**
     * 由服务器生成并登记验证码
     *
     * @param tel  用户手机号
     * @param type 验证码类型，用于区分不同的验证场景
     */
    public void insert(String tel, String type) {
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().insertCode(tel, type);
        call.enqueue(insertCallback);
    }

    /**
     * 发送服务器登记的验证码
     *
     * @param tel  用户手机号
     * @param type 验证码类型，用于区分不同的验证场景
     */
    public void send(String tel, String type) {
        // No showProgress call, since it runs inside the dialog opened by insert; calling send
        // alone would still trigger hideProgress in its callback.
        Call<NoDataModel> call = NetClient.getInstance().getApi().sendSms(tel, type);
        call.enqueue(sendCallback);
    }

    /**
     * 验证验证码接口
     *
     * @param tel  用户手机号
     * @param code 验证码
     * @param type 验证码类型，用于区分不同的验证场景
     */
    public void verify(String tel, String code, String type) {
        mView.showProgress();
        // The code is checked against the one registered for this tel and type.
        Call<NoDataModel> call = NetClient.getInstance().getApi().verifyCode(tel, code, type);
        call.enqueue(verifyCallback);
    }
}
