/*
 * Shows the installed version, asks VersionPresenter for the latest one, and updates the screen
 * through the VersionView callbacks. setVersion stores the download link and shows the download
 * button only when the latest version compares newer and a link exists. onFail marks the latest
 * version as failed. The download button opens the stored link through a chooser.
 */
package com.dallafen.user.ui.personal.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.home.model.VersionModel;
import com.dallafen.user.ui.personal.presenter.VersionPresenter;
import com.dallafen.user.ui.personal.view.VersionView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.VersionUtils;

/**
 * Shows the installed and the latest version; offers the download link when the latest is newer.
 */
public class VersionActivity extends BaseActivity implements VersionView {

    @BindView(R.id.tv_version_current)
    TextView tvVersionCurrent;
    @BindView(R.id.tv_version_latest)
    TextView tvVersionLatest;
    @BindView(R.id.tv_version_download)
    TextView tvVersionDownload;

    /**
     * Set only by setVersion, so it stays null until the presenter answers.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        tvVersionCurrent.setText("当前版本  " + VersionUtils.getVersion(mActivity));
        VersionPresenter versionPresenter = new VersionPresenter();
        versionPresenter.attach(this);
        // The presenter lives only in this local variable; the answer arrives later through
        // setVersion or onFail.
        versionPresenter.getVersion();
    }

    @OnClick({R.id.iv_back, R.id.tv_version_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_version_download:
                // Uses the link stored by the latest setVersion call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                break;
        }
    }

    @Override
    public void setVersion(VersionModel versionModel) {
        String latest = versionModel.getAndroidEdition();
        tvVersionLatest.setText("最新版本  " + latest);
        downloadUrl = versionModel.getAndroiddownurl();
        // The true branch offers the download, so a true result from compareVersion(latest,
        // installed) is treated as the latest version being newer than the installed one.
        if (VersionUtils.compareVersion(latest, VersionUtils.getVersion(mActivity))) {
            // Even when a newer version exists, an empty link keeps the button hidden, so a click
            // never parses an empty URL.
            tvVersionDownload.setVisibility(TextUtils.isEmpty(downloadUrl) ? View.GONE : View.VISIBLE);
        } else {
            tvVersionLatest.setText("最新版本  " + latest + "(已是最新版本)");
            tvVersionDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail() {
        tvVersionLatest.setText("最新版本  获取失败");
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void showMessage(String message) {
        RxToast.normal(message);
    }

    /**
     * The progress and loading callbacks do nothing, so no indicator is shown while the request
     * runs.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
