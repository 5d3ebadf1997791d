/*
 * Shows three record tabs in a ViewPager linked to a tab layout, each tab backed by its own
 * RecordItemFragment. After the layout is bound, initTab builds parallel title and fragment lists,
 * hands them to the adapter and attaches the tab layout to the pager.
 */
package com.dallafen.user.ui.personal.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.personal.adapter.TabPageIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private TabPageIndicatorAdapter indicatorAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private List<Integer> list_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record);
        ButterKnife.bind(this);
        initTab();
    }

    private void initTab() {
        list_title = new ArrayList<>();
        list_title.add("消费记录");
        list_title.add("充值记录");
        list_title.add("退款记录");
        list_id = new ArrayList<>();
        list_id.add(1);
        list_id.add(2);
        list_id.add(3);
        list_fragment = new ArrayList<>();
        // The loop runs once per entry of list_id, but each fragment receives its tab title, not
        // the number, as its type argument; titles and fragments must keep the same length and
        // order because the adapter pairs them by index.
        for (int i = 0; i < list_id.size(); i++) {
            RecordItemFragment pageFragment = RecordItemFragment.newInstance(list_title.get(i));
            list_fragment.add(pageFragment);
        }
        indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewpager.setAdapter(indicatorAdapter);
        viewpager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewpager);
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }

}
