/*
 * Drives the home screen's server calls: goods types, weight types, insurance rate and agreement
 * text, price quotes, order creation, order count and version info. Each public method builds a
 * call through the shared API client singleton and enqueues it with its own callback field, so
 * results return asynchronously to the attached HomeView. Most callbacks follow one shape. A
 * successful HTTP response whose msg equals "success" goes to a view setter, another msg is shown
 * through the server's describe text, and a transport failure calls onFail. The price, order and
 * count requests call showProgress before enqueuing, and their callbacks hide it again.
 */
package com.dallafen.user.ui.home.presenter;

import com.dallafen.user.base.BasePresenter;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseDataModel;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.net.basemodel.NoDataModel;
import com.dallafen.user.ui.home.model.InsureModel;
import com.dallafen.user.ui.home.model.PriceModel;
import com.dallafen.user.ui.home.model.TypeModel;
import com.dallafen.user.ui.home.model.VersionModel;
import com.dallafen.user.ui.home.view.HomeView;
import com.dallafen.user.ui.personal.model.WebContentModel;
import com.dallafen.user.utils.LogUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BasePresenter<HomeView>
{
    /**
     * Each callback field is created once per presenter and reused by every call of its method, so
     * overlapping requests all report to the same view in whatever order they complete.
     */
    private Callback<BaseListModel<TypeModel>> callback=new Callback<BaseListModel<TypeModel>>()
    {
        @Override
        public void onResponse(Call<BaseListModel<TypeModel>> call, Response<BaseListModel<TypeModel>> response)
        {
            if (response.isSuccessful())
            {
                BaseListModel<TypeModel> model=response.body();
                // The body's msg field, not the HTTP status, decides success; an HTTP error status
                // reaches neither branch, so nothing is shown.
                if (model.getMsg().equals("success"))
                {
                    mView.setGoodType(model.getData());
                }else
                {
                    mView.showMessage(model.getDescribe());
                }
            }

        }

        @Override
        public void onFailure(Call<BaseListModel<TypeModel>> call, Throwable t)
        {
            mView.onFail();
        }
    };

    /**
     * Same shape as callback but feeds setWeightType, and on failure it also logs the throwable's
     * message.
     */
    private Callback<BaseListModel<TypeModel>> wCallback=new Callback<BaseListModel<TypeModel>>()
    {
        @Override
        public void onResponse(Call<BaseListModel<TypeModel>> call, Response<BaseListModel<TypeModel>> response)
        {
            if (response.isSuccessful())
            {
                BaseListModel<TypeModel> model=response.body();
                if (model.getMsg().equals("success"))
                {
                    mView.setWeightType(model.getData());
                }else
                {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseListModel<TypeModel>> call, Throwable t)
        {
            mView.onFail();
            LogUtils.e(t.getMessage());
        }
    };

    /**
     * InsureModel carries its payload under getDate; the proportion string from it becomes the
     * rate passed to setInsureRate.
     */
    private Callback<InsureModel> insureModelCallback=new Callback<InsureModel>()
    {
        @Override
        public void onResponse(Call<InsureModel> call, Response<InsureModel> response)
        {
            if (response.isSuccessful())
            {
                InsureModel model = response.body();
                if (model.getMsg().equals("success"))
                {
                    mView.setInsureRate(model.getDate().getProportion());
                } else
                {
                    mView.showMessage(model.getDescribe());
                }
            }

        }

        @Override
        public void onFailure(Call<InsureModel> call, Throwable t)
        {
            mView.onFail();
        }
    };

    /**
     * Answers getPrice and hides progress first on every path, including failure and non-"success"
     * bodies, so the dialog opened by getPrice is closed whatever the outcome.
     */
    private Callback<BaseDataModel<PriceModel>> pCallback=new Callback<BaseDataModel<PriceModel>>()
    {
        @Override
        public void onResponse(Call<BaseDataModel<PriceModel>> call, Response<BaseDataModel<PriceModel>> response)
        {
            mView.hideProgress();
            if (response.isSuccessful())
            {
                BaseDataModel<PriceModel> model=response.body();
                if (model.getMsg().equals("success"))
                {
                    mView.setPrice(model.getData());
                }else
                {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<PriceModel>> call, Throwable t)
        {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Answers createOrder; on "success" the body's oid is handed to onOrderCreate as the new
     * order's id.
     */
    private Callback<NoDataModel> oCallback=new Callback<NoDataModel>()
    {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response)
        {
            mView.hideProgress();
            if (response.isSuccessful())
            {
                NoDataModel model=response.body();
                if (model.getMsg().equals("success"))
                {
                    mView.onOrderCreate(model.getOid());
                }else
                {
                    mView.showMessage(model.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t)
        {
            mView.hideProgress();
            mView.onFail();
        }
    };

    /**
     * Answers getOrderCount with the body's count string; unlike the other progress callbacks, its
     * failure path calls onFail before hideProgress.
     */
    private Callback<NoDataModel> countCallback=new Callback<NoDataModel>()
    {
        @Override
        public void onResponse(Call<NoDataModel> call, Response<NoDataModel> response)
        {
            mView.hideProgress();
            if (response.isSuccessful())
            {
                NoDataModel noDataModel=response.body();
                if (noDataModel.getMsg().equals("success"))
                {
                    mView.setOrderCount(noDataModel.getCount());
                }else
                {
                    mView.showMessage(noDataModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<NoDataModel> call, Throwable t)
        {
          mView.onFail();
          mView.hideProgress();
        }
    };

    /**
     * The whole VersionModel goes to the view, not a single field of it.
     */
    private Callback<VersionModel> versionModelCallback=new Callback<VersionModel>()
    {
        @Override
        public void onResponse(Call<VersionModel> call, Response<VersionModel> response)
        {
            if (response.isSuccessful())
            {
                VersionModel versionModel=response.body();
                if (versionModel.getMsg().equals("success"))
                {
                    mView.setVersion(versionModel);
                }else
                {
                    mView.showMessage(versionModel.getDescribe());
                }
            }
        }

        @Override
        public void onFailure(Call<VersionModel> call, Throwable t)
        {
          mView.onFail();
        }
    };

    /**
     * Only a "success" body reaches the view, as its contents text; another msg produces no toast.
     * Failure calls onFail and hideProgress.
     */
    private Callback<BaseDataModel<WebContentModel>> webCallback=new Callback<BaseDataModel<WebContentModel>>()
    {
        @Override
        public void onResponse(Call<BaseDataModel<WebContentModel>> call, Response<BaseDataModel<WebContentModel>> response)
        {
            if (response.isSuccessful())
            {
                BaseDataModel<WebContentModel> model=response.body();
                if (model.getMsg().equals("success"))
                {
                    mView.setInsureDetail(model.getData().getContents());
                }
            }
        }

        @Override
        public void onFailure(Call<BaseDataModel<WebContentModel>> call, Throwable t)
        {
            mView.onFail();
            mView.hideProgress();
        }
    };
    /**
     * Results go to callback and then to setGoodType.
     */
    public void getGoodsType()
    {
        Call<BaseListModel<TypeModel>> call= NetClient.getInstance().getApi().getGoodsType();
        call.enqueue(callback);
    }

    /**
     * uid goes straight to the getGoodsWeight endpoint, and wCallback answers.
     */
    public void getWeightType(String uid)
    {
        Call<BaseListModel<TypeModel>> call=NetClient.getInstance().getApi().getGoodsWeight(uid);
        call.enqueue(wCallback);
    }

    public void getInsure()
    {
        Call<InsureModel> call= NetClient.getInstance().getApi().getInsureRate();
        call.enqueue(insureModelCallback);
    }

    /**
     * map holds the quote parameters exactly as the caller built them; showProgress runs before
     * the call so pCallback can close the dialog on any outcome.
     */
    public void getPrice(Map<String,String> map)
    {
        mView.showProgress();
        Call<BaseDataModel<PriceModel>> call= NetClient.getInstance().getApi().getPrice(map);
        call.enqueue(pCallback);
    }

    /**
     * Same progress handling as getPrice; map carries the order fields, and oCallback reports the
     * created id.
     */
    public void createOrder(Map<String,String> map)
    {
        mView.showProgress();
        Call<NoDataModel> call= NetClient.getInstance().getApi().createOrder(map);
        call.enqueue(oCallback);

    }

    /**
     * Shows progress, then asks for the order count of uid; countCallback hides it.
     */
    public void getOrderCount(String uid)
    {
        mView.showProgress();
        Call<NoDataModel> call= NetClient.getInstance().getApi().getOrderCount(uid);
        call.enqueue(countCallback);
    }

    /**
     * Passes the fixed argument "1" to the version endpoint.
     */
    public void getVersion()
    {
        Call<VersionModel> call= NetClient.getInstance().getApi().getVersion("1");
        call.enqueue(versionModelCallback);
    }

    /**
     * type_id is passed to getAgreementDetail; webCallback hands the returned contents to
     * setInsureDetail.
     */
    public void getInsureDetail(String type_id)
    {
        Call<BaseDataModel<WebContentModel>> call= NetClient.getInstance().getApi().getAgreementDetail(type_id);
        call.enqueue(webCallback);
    }
}
