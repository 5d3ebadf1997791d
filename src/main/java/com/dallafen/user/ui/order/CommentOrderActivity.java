/*
 * Collects a comment on an order as selected tags plus free text. The order id, name, image and
 * phone arrive as intent extras. The header shows them, and a CommentPresenter is attached and
 * asked for the tag list. When setTags delivers the list, it is stored and shown as selectable
 * tags. Confirm turns the selected positions into tag ids and sends them with the order id, user
 * id and remark. onSuccess returns RESULT_OK and closes the screen.
 */
package com.dallafen.user.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.home.model.TypeModel;
import com.dallafen.user.ui.order.presenter.CommentPresenter;
import com.dallafen.user.ui.order.view.CommentView;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentOrderActivity extends BaseActivity implements CommentView
{
    @BindView(R.id.user_icon)
    RoundedImageView userIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    @BindView(R.id.et_advice)
    EditText etAdvice;

    private CommentPresenter commentPresenter;
    /**
     * Holds the tag list from setTags; flow-layout positions index into it, so it must be set
     * before initFlow and stay unchanged while tags are picked.
     */
    private List<TypeModel> tagData;

    private String order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        // order_id is kept in a field because confirm needs it later; the other extras are only
        // displayed.
        order_id=getIntent().getStringExtra("order_id");
        String name=getIntent().getStringExtra("name");
        String img=getIntent().getStringExtra("img");
        String tel=getIntent().getStringExtra("tel");

        Glide.with(mActivity).load(img).asBitmap().into(userIcon);
        tvName.setText(name);
        tvMobile.setText(tel);

        commentPresenter =new CommentPresenter();
        // attach comes before getTags so the presenter has a view to report to when the answer
        // arrives.
        commentPresenter.attach(this);
        commentPresenter.getTags();
    }

    private void initFlow()
    {
        flowLayout.setAdapter(new TagAdapter<TypeModel>(tagData)
        {
            @Override
            public View getView(FlowLayout parent, int position, TypeModel model)
            {
                // Each tag is inflated from item_comment_tag with the flow layout as parent but
                // not attached, then labelled with the model's name.
                TextView view= (TextView) getLayoutInflater().inflate(R.layout.item_comment_tag,flowLayout,false);
                view.setText(model.getName());
                return view;
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_confirm:
                StringBuffer stringBuffer=new StringBuffer();
                // getSelectedList gives selected positions, not ids; both null and empty mean
                // nothing was picked, and only a prompt toast is shown.
                Set<Integer> list= flowLayout.getSelectedList();
                if (list==null)
                {
                    RxToast.normal("请选择标签");
                }else
                {
                    if (list.size()==0)
                    {
                        RxToast.normal("请选择标签");
                    }else
                    {
                        // Tag ids joined with ';', leading separator dropped below
                        Iterator<Integer> it = list.iterator();
                        while(it.hasNext()){
                            int position=it.next();
                            stringBuffer.append(";"+tagData.get(position).getId());
                       }
                        // The advice text is trimmed and may be empty; it is sent as Remark either
                        // way.
                        String remark=etAdvice.getText().toString().trim();
                        Map<String,String> map=new HashMap<>();
                        map.put("Oid",order_id);
                        // Example: positions 0 and 2 holding ids 5 and 9 build ";5;9", and
                        // substring(1) sends "5;9"; ids follow the set's iteration order.
                        map.put("Typeid",stringBuffer.substring(1));
                        map.put("Uid", UserInfoUtils.getUid(mActivity));
                        map.put("Remark",remark);
                        commentPresenter.comment(map);
                    }
                }
                break;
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

    }

    @Override
    public void dismissLoading()
    {

    }

    @Override
    public void showProgress()
    {
        // Opens the loading dialog through DialogUtils; hideProgress dismisses it through the same
        // helper.
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress()
    {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail()
    {
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void onSuccess()
    {
        RxToast.center("评论成功");
        // RESULT_OK with an empty intent tells the starting screen that the comment went through,
        // before this one finishes.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void setTags(List<TypeModel> typeModels)
    {
        // A null list is ignored, leaving the flow layout without an adapter.
        if (typeModels!=null)
        {
            tagData=typeModels;
            initFlow();
        }
    }
}
