/*
 * Serves a fixed list of fragments to a pager, with titles taken from a parallel list.
 */
package com.dallafen.user.ui.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; tab titles come from getPageTitle.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    /**
     * Indexed by the same position as mFragments, so it needs at least as many entries; getCount
     * looks only at mFragments.
     */
    private List<String> mTitles;

    public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter calls this only when its
        // FragmentManager holds no fragment for the position yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
