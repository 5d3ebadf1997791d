/*
 * Runs two network requests for the comment screen and reports results to mView, inherited from
 * BasePresenter. getTags and comment each show progress, enqueue a Retrofit call and return at
 * once. The matching callback field hides progress when the reply arrives. If the reply is
 * HTTP-successful and its msg is "success", the callback hands the data or a success signal to the
 * view. Each callback is a single field, reused for every call of its method.
 */
package com.dallafen.user.ui.order.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.home.model.TypeModel;
import com.dallafen.user.ui.order.view.CommentView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter extends BasePresenter<CommentView>{


    public void getTags(){
        mView.showProgress();
        // The tag request always sends the fixed argument "1".
        Call<BaseListModel<TypeModel>> call = NetClient.getInstance().getApi().getCommentTag("1");
        call.enqueue(tCallback);
    }

    /**
     * The map is passed unchanged to commentOrder; its keys and values are not checked here.
     */
    public void comment(Map<String ,String >map){
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().commentOrder(map);
        call.enqueue(callback);
    }


    private Callback<BaseListModel<TypeModel>> tCallback = new Callback<BaseListModel<TypeModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<TypeModel>> call, Response<BaseListModel<TypeModel>> response) {
            mView.hideProgress();
            // A non-2xx reply only hides the progress; the view gets no message and no onFail.
            if(response.isSuccessful()){
                BaseListModel<TypeModel> model = response.body();
                if(model.getMsg().equals("success")){
                    mView.setTags(model.getData());
                }else {
                    // Tag errors show the reply's describe text, while comment errors below show
                    // the msg text itself.
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<TypeModel>> call, Throwable t) {
            mView.hideProgress();
            // Retrofit calls onFailure for transport errors and errors while reading the reply.
            // Here it hides progress, then calls onFail.
            mView.onFail();
        }
    };

    private Callback<NoDataModel> callback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if(response.isSuccessful()){
                NoDataModel noDataModel = response.body();
                if(noDataModel.getMsg().equals("success")){
                    mView.onSuccess();
                }else {
                    mView.showMessage(noDataModel.getMsg());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t) {
            mView.hideProgress();
            mView.onFail();
        }
    };
}
