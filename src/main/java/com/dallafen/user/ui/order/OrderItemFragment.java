/*
 * Shows one paged list of the user's orders, filtered by the mType given to newInstance and sent
 * as State. loadData resets to page 1 and builds a fresh query map each time the fragment becomes
 * visible, on pull-to-refresh, on retry or on a "data_refresh" event. Pulling up reuses that map
 * with the next page number. OrderListPresenter reports back through showLoading, setOrderData and
 * onFail. setOrderData appends rows and switches load-more on or off from the total count. Tapping
 * a row opens its detail screen.
 */
package com.dallafen.user.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseFragment;
import com.dallafen.user.net.basemodel.MsgEvent;
import com.dallafen.user.ui.order.adapter.OrderAdapter;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.presenter.OrderListPresenter;
import com.dallafen.user.ui.order.view.OrderListView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderItemFragment extends BaseFragment implements OrderListView
{
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.pull_to_refresh)
    PtrFrameLayout pullToRefresh;

    private int page=1;
    private String limit="10";

    private List<OrderModel> data;
    private LoadingLayout loadingLayout;

    /**
     * True between a pull gesture and the next showLoading.
     */
    private boolean isRefresh;

    private OrderListPresenter orderListPresenter;
    private OrderAdapter orderAdapter;

    /**
     * Built by loadData; load-more only changes Page in this map, so a pull-up needs loadData to
     * have run first.
     */
    private Map<String,String> map;


    /**
     * Read from the arguments in managerArguments and sent as the State filter of every request.
     */
    private int mType;
    @Override
    public int getLayoutRes()
    {
        return R.layout.fragment_order;
    }

    public static OrderItemFragment newInstance(int mType)
    {
        Bundle bundle=new Bundle();
        bundle.putInt("mType",mType);
        OrderItemFragment fragment=new OrderItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initView()
    {
        // The loading layout wraps the pull-to-refresh view, so the loading, empty and error
        // states replace the whole list; its retry button reloads page 1.
        loadingLayout=LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData();
            }
        });

        orderListPresenter=new OrderListPresenter();
        orderListPresenter.attach(this);

        initList();
        initRefresh();
    }

    private void loadData()
    {
        page=1;
        map=new HashMap<>();
        // A new list is made here, and the adapter only receives it in setOrderData.
        data=new ArrayList<>();
        map.put("Uid",UserInfoUtils.getUid(mActivity));
        map.put("Type","1");
        map.put("Pcount",limit);
        map.put("State",""+mType);
        map.put("Page",""+page);
        map.put("Keys","");
        orderListPresenter.getOrderList(map);
    }


    private void initRefresh()
    {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2()
        {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                isRefresh=true;
                // Example: after a first page of 10, pulling up sets page to 2 and resends the
                // same map with Page "2".
                page++;
                map.put("Page",""+page);
                orderListPresenter.getOrderList(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                isRefresh=true;
                loadData();
            }
        });
    }

    private void initList()
    {
        orderAdapter=new OrderAdapter(orderList);
        orderList.setAdapter(orderAdapter);
        orderAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener()
        {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position)
            {
                Intent intent=new Intent(mActivity,OrderDetailActivity.class);
                // position indexes the rows on screen, which a reload keeps until its answer comes.
                intent.putExtra("order_id",orderAdapter.getItem(position).getId());
                intent.putExtra("from",1);
                startActivity(intent);
                BGASwipeBackHelper.executeForwardAnim(mActivity);
            }
        });
    }

    @Override
    protected void managerArguments()
    {
        Bundle bundle = getArguments();
        if (null != bundle)
        {
            mType = bundle.getInt("mType");
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible)
    {
        super.onFragmentVisibleChange(isVisible);
        // Reloading on every show resets to page 1, so rows added by earlier pulls are replaced.
        if (isVisible)
        {
            loadData();
        }

    }

    @Override
    public void showMessage(String msg)
    {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading()
    {
        // A pull gesture already shows its own indicator, so only a plain load shows the
        // full-screen loading view; the pull is ended and the flag cleared in either case.
        if (!isRefresh)
        {
            loadingLayout.showLoading();
        }
            pullToRefresh.refreshComplete();
            isRefresh=false;
     }

    @Override
    public void dismissLoading()
    {
        loadingLayout.showContent();
    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void hideProgress()
    {

    }

    @Override
    public void onFail()
    {
        loadingLayout.showError();
    }

    @Override
    public void setOrderData(String total, List<OrderModel> orderModels)
    {
        // total holds the total order count as a string. parseInt throws on a null or non-numeric
        // value.
        int count=Integer.parseInt(total);
        // A zero total shows the empty view and leaves the rows and the pull mode as they were.
        if (count==0)
        {
            loadingLayout.showEmpty();
        }else
        {
            // A first page replaces the rows, so answers of overlapping reloads don't pile up.
            if (this.page==1)
            {
                data.clear();
            }
            // Appending lets each later page add to the earlier ones; page stays above 1 after
            // load-more until loadData resets it.
            data.addAll(orderModels);
            orderAdapter.setData(data);
            // Allow loading more while fewer items are shown than the total count
            if (data.size()<count)
            {
                // Example: a total of 25 with pages of 10 gives 10 and then 20 rows in BOTH mode;
                // after the third page, 25 rows switch to refresh only.
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            }else
            {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    @Override
    public void onEvent(MsgEvent msgEvent)
    {
        super.onEvent(msgEvent);
        // Only "data_refresh" triggers a reload; the event is removed from the sticky store on
        // every path, so later subscribers don't receive it again.
        if (msgEvent.getRequest().equals("data_refresh"))
        {
            loadData();
        }
        EventBus.getDefault().removeStickyEvent(msgEvent);
    }
}
