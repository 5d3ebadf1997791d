/*
 * Shows the user's orders as four swipeable tabs, each an OrderItemFragment built from a state id,
 * and opens on the tab given by the "index" intent extra. The fragments and titles are built as
 * two parallel lists, and the adapter pairs them by position. The tab strip is then bound to the
 * pager. A click handler either goes back or opens the order search screen.
 */
package com.dallafen.user.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.ui.personal.adapter.TabPageIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    private List<String> list_title;
    private List<Integer> list_id;
    private List<Fragment> list_fragment;
    private TabPageIndicatorAdapter indicatorAdapter;
    /**
     * Starting tab position, read from the intent before the tabs are built so the pager can open
     * on it.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        initView();
        initTab();
    }

    private void initView() {
        // Defaults to 0, the first tab, when the caller passes no "index" extra.
        index = getIntent().getIntExtra("index", 0);
    }

    private void initTab() {
        list_title = new ArrayList<>();
        list_title.add("全部");
        list_title.add("进行中");
        list_title.add("完成单");
        list_title.add("取消单");
        list_id = new ArrayList<>();
        // The first tab passes 999 and the next three pass 1, 2 and 3, kept in the same order as
        // list_title.
        list_id.add(999);
        list_id.add(1);
        list_id.add(2);
        list_id.add(3);
        list_fragment = new ArrayList<>();
        // Builds one fragment per id, so list_fragment stays the same length and order as
        // list_title; a new tab needs an entry in both lists.
        for (int i = 0; i < list_id.size(); i++) {
            list_fragment.add(OrderItemFragment.newInstance(list_id.get(i)));
        }
        indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewpager.setAdapter(indicatorAdapter);
        // ViewPager clamps an out-of-range index, so an extra of 7 opens the last tab rather than
        // failing.
        viewpager.setCurrentItem(index);
        // The tab strip is bound after the current item is set, so it starts with the matching tab
        // selected.
        tabLayout.setupWithViewPager(viewpager);
    }

    @OnClick({R.id.iv_cancel, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                mSwipeBackHelper.backward();
                break;
            case R.id.iv_search:
                // The search screen is opened on top of this one, so going back from it returns
                // here.
                mSwipeBackHelper.forward(SearchOrderActivity.class);
                break;
        }
    }
}
