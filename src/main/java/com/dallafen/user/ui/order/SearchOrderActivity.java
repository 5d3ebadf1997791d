/*
 * Searches the user's orders by keyword and shows the results as a paged list with pull-to-refresh
 * and load-more. Text committed in the ClearEditText starts a fresh page-1 request through
 * OrderListPresenter, which reports back through the OrderListView callbacks. Paging state lives
 * in the shared map, page and data fields. Load-more changes only the page number in the existing
 * map. The isRefresh flag lets a pull gesture finish without the full-screen loading overlay.
 */
package com.dallafen.user.ui.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.order.adapter.OrderAdapter;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.presenter.OrderListPresenter;
import com.dallafen.user.ui.order.view.OrderListView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.ClearEditText;
import com.dallafen.user.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOrderActivity extends BaseActivity implements OrderListView {

    @BindView(R.id.et_city)
    ClearEditText etCity;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.pull_to_refresh)
    PtrFrameLayout pullToRefresh;
    private LoadingLayout loadingLayout;
    private OrderListPresenter orderListPresenter;
    private Map<String, String> map;
    /**
     * 1-based page number, sent to the server as the "Page" entry.
     */
    private int page = 1;
    /**
     * Page size sent as "Pcount"; with "10", a total of 25 needs three pages.
     */
    private String limit = "10";
    /**
     * Set just before a pull gesture's request so the next showLoading skips the full-screen
     * loader and clears itself.
     */
    private boolean isRefresh;
    /**
     * Accumulates rows across pages; setOrderData appends to it and compares its size with the
     * server total.
     */
    private List<OrderModel> data;
    private OrderAdapter orderAdapter;
    /**
     * Search keyword from the edit box; it stays null until the user first commits text.
     */
    private String keys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        ButterKnife.bind(this);
        initView();
        initListener();
        initList();
        initRefresh();
    }

    private void initView() {
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        orderListPresenter = new OrderListPresenter();
        orderListPresenter.attach(this);
    }

    private void loadData() {
        // A new map and list on each fresh load discard earlier rows, so refresh and new searches
        // start from an empty result.
        map = new HashMap<>();
        data = new ArrayList<>();
        // a fresh load starts again from the first page
        page = 1;
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Pcount", limit);
        map.put("State", "999");
        // State "999" and Type "1" stay fixed for every search request.
        map.put("Type", "1");
        map.put("Page", page + "");
        // Keys is null if a retry fires before any text was entered.
        map.put("Keys", keys);
        orderListPresenter.getOrderList(map);
    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more reuses the map from the last loadData, so Uid, State and Keys carry
                // over and only Page advances.
                isRefresh = true;
                page++;
                map.put("Page", page + "");
                orderListPresenter.getOrderList(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                loadData();
            }
        });
    }

    private void initList() {
        orderAdapter = new OrderAdapter(orderList);
        orderList.setAdapter(orderAdapter);
    }

    private void initListener() {
        etCity.setCallback(new ClearEditText.clearEditTextCallback() {
            @Override
            public void afterChange(String string) {
                // Stores the keyword first, so loadData puts the new text into the request.
                keys = string;
                loadData();
                BGAKeyboardUtil.closeKeyboard(mActivity);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showLoading() {
        // A user-started load shows the full loader; a pull gesture already shows its own header,
        // so it is skipped then.
        if (!isRefresh) {
            loadingLayout.showLoading();
        }
        // Ends any running pull gesture and then resets the flag, so the next load counts as
        // user-started unless a gesture sets it again.
        pullToRefresh.refreshComplete();
        isRefresh = false;
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void setOrderData(String total, List<OrderModel> models) {
        // total arrives as a string; text that is not a number makes parseInt throw
        // NumberFormatException.
        int size = Integer.parseInt(total);
        if (size == 0) {
            loadingLayout.showEmpty();
        } else {
            data.addAll(models);
            orderAdapter.setData(data);
            // Load-more stays enabled while fewer rows are held than the total: with total 25 and
            // 10 per page, it is BOTH after 10 and 20 rows and REFRESH-only at 25.
            if (data.size() < size) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
}
