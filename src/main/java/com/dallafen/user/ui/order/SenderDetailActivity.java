/*
 * Shows one sender's avatar, name and a flow of comment tags, each with a count, loaded by id
 * through SenderInfoPresenter. The id comes from the "sender_id" intent extra, and the first
 * request is sent as soon as the view is set up. Loading, content and error states come from a
 * LoadingLayout around the content, and its retry button repeats the same request. setSender fills
 * the header and either shows the tag flow or the empty block.
 */
package com.dallafen.user.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.order.model.CommentModel;
import com.dallafen.user.ui.order.presenter.SenderInfoPresenter;
import com.dallafen.user.ui.order.view.SenderInfoView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.widget.LoadingLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SenderDetailActivity extends BaseActivity implements SenderInfoView {

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.sender_icon)
    RoundedImageView senderIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    /**
     * Read once from the intent; every request, including retries, uses this same id.
     */
    private String sender_id;
    private SenderInfoPresenter infoPresenter;
    private LoadingLayout loadingLayout;
    /**
     * Set from setSender and read when the tag adapter is created, so initFlow must run after it
     * is assigned.
     */
    private List<CommentModel> tagData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Null if the caller passed no "sender_id" extra, and that null is sent to the presenter
        // as is.
        sender_id = getIntent().getStringExtra("sender_id");
        // Wrapping llContent lets the loading, error and content states swap over the content area
        // only.
        loadingLayout = LoadingLayout.wrap(llContent);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // infoPresenter is assigned a few lines below, which is in place before any retry
                // click can happen.
                infoPresenter.getSender(sender_id);
            }
        });
        infoPresenter = new SenderInfoPresenter();
        // The view is attached before the first request, so callbacks such as showLoading have a
        // target.
        infoPresenter.attach(this);
        infoPresenter.getSender(sender_id);
    }

    private void initFlow() {
        // A new adapter is set each time setSender brings a non-empty list, replacing the previous
        // tags.
        flowLayout.setAdapter(new TagAdapter<CommentModel>(tagData) {

            private TextView tv_name;
            private TextView tv_number;

            @Override
            public View getView(FlowLayout parent, int position, CommentModel info) {
                // Inflated with attachToRoot false so TagFlowLayout can add the view itself.
                View view = getLayoutInflater().inflate(R.layout.item_sender_tag,
                        flowLayout, false);
                // These fields are overwritten on every getView call and only used within that
                // call.
                tv_name = view.findViewById(R.id.tv_name);
                tv_number = view.findViewById(R.id.tv_number);
                tv_name.setText(info.getName());
                // Shows the count in parentheses, so a count of 5 reads "(5)".
                tv_number.setText("(" + info.getCounts() + ")");
                return view;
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
        loadingLayout.showLoading();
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
    public void setSender(String url, String name, List<CommentModel> models) {
        // asBitmap makes Glide decode the avatar as a still bitmap into the rounded image view.
        Glide.with(mActivity).load(url).asBitmap().into(senderIcon);
        tvName.setText(name);
        // Null and empty lists are handled alike: the empty block is shown and initFlow is not
        // called.
        if (models != null) {
            if (models.size() != 0) {
                rlEmpty.setVisibility(View.GONE);
                tagData = models;
                initFlow();
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            rlEmpty.setVisibility(View.VISIBLE);
        }
    }
}
