/*
 * Fetches one sender's image URL, phone number and list of CommentModel entries by sender_id. It
 * gives all three to the view in a single setSender call, with loading shown around the request.
 */
package com.dallafen.user.ui.order.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.ui.order.model.CommentModel;
import com.dallafen.user.ui.order.view.SenderInfoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SenderInfoPresenter extends BasePresenter<SenderInfoView>{



    public void getSender(String sender_id){
        mView.showLoading();
        Call<BaseListModel<CommentModel>>call = NetClient.getInstance().getApi().getSenderInfo(sender_id);
        call.enqueue(callback);
    }

    private Callback<BaseListModel<CommentModel>> callback = new Callback<BaseListModel<CommentModel>>() {
        @Override
        public void onResponse(Call<BaseListModel<CommentModel>> call, Response<BaseListModel<CommentModel>> response) {
            mView.dismissLoading();
            if(response.isSuccessful()){
                BaseListModel<CommentModel> model = response.body();
                if(model.getMsg().equals("success")){
                    // imageurl and tel come from the top level of the list reply, beside the data
                    // list.
                    mView.setSender(model.getImageurl(),model.getTel(),model.getData());
                }else {
                    // Every failure path ends in onFail without a message text, whether caused by
                    // msg, HTTP status or transport.
                    mView.onFail();
                }
            }else {
                mView.onFail();
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<CommentModel>> call, Throwable t) {
            // dismissLoading runs after onFail here.
            mView.onFail();
            mView.dismissLoading();
        }
    };
}
