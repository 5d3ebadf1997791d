/*
 * Lists the entries of one fixed content category and opens AboutDetailActivity for the entry
 * tapped. It attaches itself to a WebContentPresenter, wraps the RecyclerView in a LoadingLayout
 * and asks for the list. The presenter's answer arrives in setAgreementList, which fills the
 * adapter or shows the empty state. The stored service phone number is shown beside the list, and
 * errors show the wrapper's error state with a retry that repeats the request.
 */
package com.dallafen.user.ui.personal.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.personal.adapter.AboutAdapter;
import com.dallafen.user.ui.personal.model.WebContentModel;
import com.dallafen.user.ui.personal.presenter.WebContentPresenter;
import com.dallafen.user.ui.personal.view.WebContentView;
import com.dallafen.user.utils.PreferencesUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class AboutListActivity extends BaseActivity implements WebContentView {

    @BindView(R.id.about_list)
    RecyclerView aboutList;
    @BindView(R.id.tv_service_mobile)
    TextView tvServiceMobile;
    private WebContentPresenter contentPresenter;
    private AboutAdapter aboutAdapter;
    /**
     * Must hold the same list the adapter shows, since item clicks look up the tapped position
     * here. It starts empty and is replaced, not copied into, when results arrive.
     */
    private List<WebContentModel> data = new ArrayList<>();
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_list);
        ButterKnife.bind(this);
        initView();
        initList();
        loadData();
    }

    private void initView() {
        contentPresenter = new WebContentPresenter();
        contentPresenter.attach(this);
        loadingLayout = LoadingLayout.wrap(aboutList);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Reads the number saved under the "service_tel" key through PreferencesUtils; this screen
        // never fetches it.
        tvServiceMobile.setText(PreferencesUtils.getString(mActivity, "service_tel"));
    }

    private void loadData() {
        // Requests the list by a fixed category title rather than by an id.
        contentPresenter.getAgreementList("关于我们");
    }

    private void initList() {
        aboutAdapter = new AboutAdapter(aboutList);
        aboutList.setAdapter(aboutAdapter);
        aboutAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, AboutDetailActivity.class);
                // Only the entry id is passed and no "type" extra is set, so the detail screen
                // keeps its default title.
                intent.putExtra("type_id", data.get(position).getId());
                mSwipeBackHelper.forward(intent);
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
    public void showLoading() {
        loadingLayout.showLoading();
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
    public void setAgreementList(List<WebContentModel> contentModelList) {
        // A null list and an empty list both lead to the empty state, and the adapter then keeps
        // whatever it showed before.
        if (contentModelList != null) {
            if (contentModelList.size() > 0) {
                data = contentModelList;
                aboutAdapter.setData(data);
            } else {
                loadingLayout.showEmpty();
            }
        } else {
            loadingLayout.showEmpty();
        }
    }

    @Override
    public void setAgreementDetail(WebContentModel webContentModel) {

    }
}
