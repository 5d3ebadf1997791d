/*
 * Backs the order detail screen with five independent Retrofit requests: load the detail, cancel
 * the order, fetch the sender location, fetch the text for setInsureDetail, and change a mobile
 * number on the order. Each public method starts its call and returns, and a dedicated callback
 * field reports to mView when the reply arrives. The detail load uses showLoading and
 * dismissLoading. Cancel and change use showProgress and hideProgress. The location and insure
 * requests show no indicator. Each callback treats a reply as successful only when it is
 * HTTP-successful and its msg equals "success".
 */
package com.dallafen.user.ui.order.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.model.SenderLocationModel;
import com.dallafen.user.ui.order.view.OrderDetailView;
import com.dallafen.user.ui.personal.model.WebContentModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailPresenter extends BasePresenter<OrderDetailView> {



    public void getOrderDetail(String uid,String order_id){
        mView.showLoading();
        // uid and order_id are passed unchanged to getOrderDetail, and the reply's data becomes
        // the view's detail.
        Call<BaseDataModel<OrderModel>> call = NetClient.getInstance().getApi().getOrderDetail(uid,order_id);
        call.enqueue(callback);
    }

    public void cancelOrder(String uid,String order_id){
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().cancelOrder(uid,order_id);
        call.enqueue(cCallback);
    }

    /**
     * No indicator is shown for this call, so the view only changes if a successful location
     * arrives.
     */
    public void getSenderLocation(String sender_id){
        Call<SenderLocationModel> call = NetClient.getInstance().getApi().getSenderLocation(sender_id);
        call.enqueue(sCallback);
    }

    /**
     * type_id is forwarded to the agreement-detail request, and only the contents string of the
     * reply reaches the view.
     */
    public void getInsureDetail(String type_id){
        Call<BaseDataModel<WebContentModel>> call = NetClient.getInstance().getApi().getAgreementDetail(type_id);
        call.enqueue(webCallback);
    }

    /**
     * order_id, mobile and type are forwarded unchanged; the view hears back through
     * onChangeSuccess or showMessage.
     */
    public void changeOrderMobile(String order_id,String mobile,String type){
        mView.showProgress();
        Call<NoDataModel> call = NetClient.getInstance().getApi().changeOrderMobile(order_id,mobile,type);
        call.enqueue(changeCallback);
    }

    private Callback<BaseDataModel<OrderModel>>callback = new Callback<BaseDataModel<OrderModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<OrderModel>> call, Response<BaseDataModel<OrderModel>> response) {
            mView.dismissLoading();
            if(response.isSuccessful()){
                BaseDataModel<OrderModel> model = response.body();
                // A reply with any other msg calls onFail with no message text, unlike the cancel
                // and change callbacks.
                if(model.getMsg().equals("success")){
                    mView.setDetail(model.getData());
                }else {
                    mView.onFail();
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<OrderModel>> call, Throwable t) {
        // onFail runs before dismissLoading here, while the success path dismisses first.
        mView.onFail();
            mView.dismissLoading();
        }
    };

    private Callback<NoDataModel> cCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if(response.isSuccessful()){
                NoDataModel noDataModel = response.body();
                if(noDataModel.getMsg().equals("success")){
                    mView.onCancelSuccess();
                }else {
                    // Cancel errors show the describe text, while change errors below show the msg
                    // text itself.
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

    private Callback<SenderLocationModel>sCallback = new Callback<SenderLocationModel>() {
        @Override
        public void onResponse(Call<SenderLocationModel> call, Response<SenderLocationModel> response) {
            if(response.isSuccessful()){
                SenderLocationModel model = response.body();
                if(model.getMsg().equals("success")){
                    // This model exposes its payload through getDate, not getData.
                    mView.setLocation(model.getDate());
                }
            }
        }

        // Failures are dropped: the view is not told, and no indicator was shown.
        @Override
        public void onFailure(Call<SenderLocationModel> call, Throwable t) {
        }
    };

    private Callback<BaseDataModel<WebContentModel>> webCallback = new Callback<BaseDataModel<WebContentModel>>() {
        @Override
        public void onResponse(Call<BaseDataModel<WebContentModel>> call, Response<BaseDataModel<WebContentModel>> response) {
        // A non-2xx reply, or any msg other than "success", leaves setInsureDetail uncalled and
        // shows no message.
        if(response.isSuccessful()){
            BaseDataModel<WebContentModel> model = response.body();
            if(model.getMsg().equals("success")){
                mView.setInsureDetail(model.getData().getContents());
            }
        }
        }

        @Override
        public void onFailure(Call<BaseDataModel<WebContentModel>> call, Throwable t) {
            // onFail is the only feedback the view gets for this request.
            mView.onFail();
        }
    };

    private Callback<NoDataModel> changeCallback = new Callback<NoDataModel>() {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response) {
            mView.hideProgress();
            if(response.isSuccessful()){
                NoDataModel noDataModel = response.body();
                if(noDataModel.getMsg().equals("success")){
                    mView.onChangeSuccess();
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
