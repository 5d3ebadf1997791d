/*
 * Shows one content entry as HTML in a WebView. On creation it reads the entry id from the intent,
 * attaches itself to a WebContentPresenter, wraps the WebView in a LoadingLayout and requests the
 * detail. The presenter answers through the WebContentView methods. The detail's contents are
 * loaded into the WebView, and the wrapper switches to showing content only once page progress
 * reaches 100. A failure shows the wrapper's error state, whose retry repeats the request.
 */
package com.dallafen.user.ui.personal.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.personal.model.WebContentModel;
import com.dallafen.user.ui.personal.presenter.WebContentPresenter;
import com.dallafen.user.ui.personal.view.WebContentView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.widget.LoadingLayout;

import java.util.List;

public class AboutDetailActivity extends BaseActivity implements WebContentView {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.web_view)
    WebView webView;
    private LoadingLayout loadingLayout;
    private WebContentPresenter contentPresenter;
    private String type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_detail);
        ButterKnife.bind(this);
        // initView must run before initWebView, because the progress callback set there uses
        // loadingLayout, and before loadData, which needs the presenter.
        initView();
        initWebView();
        loadData();
    }

    private void initView() {
        // Any non-zero "type" extra changes the title; with no extra, the default 0 keeps the
        // layout's own title.
        if (getIntent().getIntExtra("type", 0) != 0) {
            titleName.setText("消息详情");
        }
        // This is null if the extra was not passed, and it is sent to the presenter as is.
        type_id = getIntent().getStringExtra("type_id");
        contentPresenter = new WebContentPresenter();
        contentPresenter.attach(this);
        loadingLayout = LoadingLayout.wrap(webView);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        contentPresenter.getAgreementDetail(type_id);
    }

    private void initWebView() {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 不产生滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // 设置编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView.setFocusable(false);
        // 开设定支持JavaScript效果
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置进度的变化
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 当进度为100时界面消失
                if (newProgress == 100) {
                    //网页加载成功
                    loadingLayout.showContent();
                }
            }
        });
    }

    /**
     * Closes this screen through the swipe-back helper.
     */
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

    /**
     * Left empty because the content is revealed by the WebView's progress callback, not when the
     * request ends.
     */
    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * From this error state, the retry listener set in initView reloads the detail.
     */
    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    @Override
    public void setAgreementList(List<WebContentModel> contentModelList) {

    }

    @Override
    public void setAgreementDetail(WebContentModel webContentModel) {
        // Loaded as HTML text, so that '#' and '%' in it are not read as URL syntax.
        webView.loadDataWithBaseURL(null, webContentModel.getContents(), "text/html", "UTF-8", null);
    }
}
