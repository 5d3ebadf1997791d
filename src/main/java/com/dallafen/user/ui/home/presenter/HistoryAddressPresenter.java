/*
 * Fetches the user's address history and hands it to the attached view. getHistoryAddress sends
 * the caller's query map through the shared API client and enqueues the call with the one callback
 * field, so the answer arrives asynchronously. A body whose msg is "success" yields the page count
 * and the list. Any other msg shows the server's describe text, and a transport failure calls
 * onFail.
 */
package com.dallafen.user.ui.home.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.ui.home.model.HistoryAddressModel;
import com.dallafen.user.ui.home.view.HistoryAddressView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryAddressPresenter extends BasePresenter<HistoryAddressView>
{
    private Callback<BaseListModel<HistoryAddressModel>> callback=new Callback<BaseListModel<HistoryAddressModel>>()
    {
        @Override
        public void onResponse(Call<BaseListModel<HistoryAddressModel>> call, Response<BaseListModel<HistoryAddressModel>> response)
        {
            if (response.isSuccessful())
            {
                BaseListModel<HistoryAddressModel> model=response.body();
                if (model.getMsg().equals("success"))
                {
                    mView.setAddress(model.getPagecount(),model.getData());
                }else
                {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<HistoryAddressModel>> call, Throwable t)
        {
            mView.onFail();
        }
    };

    public void getHistoryAddress(Map<String,String> map)
    {
        Call<BaseListModel<HistoryAddressModel>> call= NetClient.getInstance().getApi().getHistoryAddress(map);
        call.enqueue(callback);
    }
}
