/*
 * Shows one paged, pull-to-refresh list of records of a single type, loaded through
 * RecordPresenter. loadData starts a fresh page-1 query with a new request map and list. Pulling
 * up reuses that map with the next page, and setData appends each result and decides whether
 * loading more stays enabled. isRefresh records whether a pull gesture started the request.
 */
package com.dallafen.user.ui.personal.wallet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseFragment;
import com.dallafen.user.ui.personal.adapter.RecordAdapter;
import com.dallafen.user.ui.personal.model.RecordModel;
import com.dallafen.user.ui.personal.presenter.RecordPresenter;
import com.dallafen.user.ui.personal.view.RecordView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordItemFragment extends BaseFragment implements RecordView {

    @BindView(R.id.record_list)
    RecyclerView recordList;
    @BindView(R.id.pull_to_refresh)
    PtrFrameLayout pullToRefresh;
    private Map<String, String> map;
    private RecordPresenter recordPresenter;
    private RecordAdapter recordAdapter;
    private List<RecordModel> data;
    private LoadingLayout loadingLayout;
    private boolean isRefresh;
    private int page;
    private String limit = "10";
    private String mType;


    /**
     * The type goes under the key mType, which managerArguments reads back; both must use the same
     * key.
     */
    public static RecordItemFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("mType", type);
        RecordItemFragment fragment = new RecordItemFragment();
        fragment.setArguments(args);
        return fragment;}

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_record_item;
    }

    @Override
    public void initView() {
        recordPresenter = new RecordPresenter();
        recordPresenter.attach(this);
        // Wrapping the pull-to-refresh view lets the fragment swap it with loading, empty and
        // error states; retry restarts from page 1.
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        initList();
        initRefresh();

    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler2() {
            // Relies on map from an earlier loadData; the load-more gesture only becomes available
            // after setData switches the mode to BOTH.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isRefresh = true;
                page++;
                map.put("Page", page + "");
                recordPresenter.getRecord(map);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                loadData();
            }
        });
    }

    private void initList() {
        recordAdapter = new RecordAdapter(recordList);
        recordList.setAdapter(recordAdapter);
    }

    @Override
    protected void managerArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString("mType");
        }
    }
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            loadData();
        }
    }

    private void loadData() {
        // New map and list mean a refresh replaces earlier records instead of appending to them.
        map = new HashMap<>();
        data = new ArrayList<>();
        page = 1;
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Pcount", limit);
        map.put("Type", mType);
        map.put("Page", page + "");
        recordPresenter.getRecord(map);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, so each change triggers a new page-1 load.
        loadData();
    }



    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // Pull gestures show their own indicator, so the loading layout appears only for other
        // loads; resetting the flag lets the next retry or visibility load show it again.
        if (!isRefresh) {
            loadingLayout.showLoading();
        }
        pullToRefresh.refreshComplete();
        isRefresh = false;
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void setData(String pageCount, List<RecordModel> data) {
        // Integer.parseInt throws NumberFormatException if pageCount is not a plain integer
        // string.
        int pCount = Integer.parseInt(pageCount);
        if (pCount == 0) {
            loadingLayout.showEmpty();
        } else {
            this.data.addAll(data);
            recordAdapter.setData(this.data);
            // The count is compared with the records gathered so far: with 25 and a page size of
            // 10, sizes 10 and 20 keep load-more enabled, and at 25 only pull-down refresh
            // remains.
            if (this.data.size() < pCount) {
                pullToRefresh.setMode(PtrFrameLayout.Mode.BOTH);
            } else {
                pullToRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
}
