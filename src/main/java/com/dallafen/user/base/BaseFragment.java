/*
 * Ties each pager tab's view lifecycle to its visibility. onCreateView inflates and binds the
 * layout and runs the subclass setup. onViewCreated marks the view ready and registers with
 * EventBus, and onDestroyView clears both flags, unregisters and unbinds. Visibility reaches
 * subclasses only through changeVisible, whether the hint arrives before or after the view exists.
 */
package com.dallafen.user.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallafen.user.net.basemodel.MsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the pager tabs: inflates and binds getLayoutRes(), then managerArguments() and
 * initView(). onFragmentVisibleChange(true) fires once the view exists and the tab is visible,
 * and again every time the pager makes it visible.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;
    /**
     * True between onViewCreated and onDestroyView. setUserVisibleHint ignores hints outside that
     * span, and onViewCreated reads the hint itself instead.
     */
    private boolean isViewCreated;
    /**
     * The last state reported to onFragmentVisibleChange. It is reset with the view, so a
     * recreated view reports visible again.
     */
    private boolean isVisibleNow;

    public abstract int getLayoutRes();

    public abstract void initView();

    protected void managerArguments() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // managerArguments runs before initView so that initView can use what was read from the
        // arguments. Both run after binding, so the bound views are already set.
        managerArguments();
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Covers a hint that was set before the view existed, e.g. a tab that is shown at once.
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            changeVisible(isVisibleToUser);
        }
    }

    private void changeVisible(boolean visible) {
        // Drops repeats: two calls of setUserVisibleHint(true) produce one callback.
        if (visible != isVisibleNow) {
            isVisibleNow = visible;
            onFragmentVisibleChange(visible);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isVisibleNow = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MsgEvent event) {
    }
}
