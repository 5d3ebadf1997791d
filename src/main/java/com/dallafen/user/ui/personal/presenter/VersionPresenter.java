/*
 * Asks the server for version information and passes the returned VersionModel to the view. Unlike
 * the other presenters here, getVersion shows no loading or progress indicator, so the callback
 * has nothing to hide; it only chooses between setVersion, the describe text, and onFail.
 */
package com.dallafen.user.ui.personal.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.ui.home.model.VersionModel;
import com.dallafen.user.ui.personal.view.VersionView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VersionPresenter extends BasePresenter<VersionView> {
    private Callback<VersionModel> versionModelCallback = new Callback<VersionModel>() {
        @Override
        public void onResponse(Call<VersionModel> call, Response<VersionModel> response) {
            if (response.isSuccessful()) {
                VersionModel versionModel = response.body();
                if (versionModel.getMsg().equals("success")) {
                    mView.setVersion(versionModel);
                } else {
                    mView.showMessage(versionModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<VersionModel> call, Throwable t) {
            mView.onFail();
        }
    };

    public void getVersion(){
        // The "1" argument is fixed; every call sends the same value.
        Call<VersionModel> call= NetClient.getInstance().getApi().getVersion("1");
        call.enqueue(versionModelCallback);
    }
}
