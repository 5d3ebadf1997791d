/*
 * Shows the user's wallet balance, fetched through WalletPresenter by user id, with
 * pull-to-refresh, a retry-capable loading layout and links to recharge and the account records
 * screen. onCreate binds views, then creates the presenter and loading layout, installs the
 * refresh handler and makes the first request. Later loads come from the pull gesture, the retry
 * button or a returning activity. The isRefresh flag keeps the full-screen loading state hidden
 * when the pull gesture started the request.
 */
package com.dallafen.user.ui.personal.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.pay.RechargeActivity;
import com.dallafen.user.ui.personal.presenter.WalletPresenter;
import com.dallafen.user.ui.personal.view.WalletView;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class WalletActivity extends BaseActivity implements WalletView {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.pull_to_refresh)
    PtrClassicFrameLayout pullToRefresh;
    private WalletPresenter walletPresenter;
    private LoadingLayout loadingLayout;
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        // initView must follow ButterKnife.bind, since LoadingLayout.wrap needs the bound
        // pullToRefresh, and must precede loadData, which uses the presenter.
        initView();
        initRefresh();
        loadData();
    }

    private void initRefresh() {
        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                loadData();
            }
        });
    }

    private void initView() {
        walletPresenter = new WalletPresenter();
        walletPresenter.attach(this);
        loadingLayout = LoadingLayout.wrap(pullToRefresh);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        walletPresenter.getBalance(UserInfoUtils.getUid(mActivity));
    }

    @OnClick({R.id.iv_back, R.id.tv_recharge, R.id.tv_money_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_recharge:
                // Started with a request code so that the result comes back to onActivityResult
                // and can trigger a balance reload.
                mSwipeBackHelper.forward(RechargeActivity.class, RequestCode.RECHARGE_SUCCESS);
                break;
            case R.id.tv_money_detail:
                mSwipeBackHelper.forward(AccountRecordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // Only non-gesture loads show the loading layout; the refresh indicator is closed and the
        // flag reset so the next retry or returning load shows it again.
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
    public void setBalance(String balance) {
        // The raw string from the presenter is passed through DataUtils formatting before display.
        tvBalance.setText(DataUtils.format2Decimals(balance));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen started for a result that returns
        // RESULT_OK reloads the balance.
        if (resultCode==RESULT_OK){
            loadData();
        }
    }
}
