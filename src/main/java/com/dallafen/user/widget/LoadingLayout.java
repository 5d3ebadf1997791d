/*
 * A FrameLayout that stacks a progress bar, an error panel with a retry button and an empty text
 * over one content view, and makes exactly one of them visible through show. wrap is the way to
 * get a content view: it swaps the layout into the view's place and starts in the content state. A
 * layout made only with the constructor has no content and starts with every state hidden.
 */
package com.dallafen.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one of four states in place of a content view: loading, content, error (with a retry
 * button) or empty.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Not final because only wrap sets it; it stays null otherwise, and showContent then hides
     * everything.
     */
    private View mContent;
    private final View mLoadingView;
    private final View mErrorView;
    private final TextView mEmptyView;
    private final Button mRetryButton;

    public LoadingLayout(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        mLoadingView = progressBar;
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView errorText = new TextView(context);
        errorText.setText("加载失败,请检查网络后重试");
        errorText.setTextColor(Color.parseColor("#999999"));
        errorText.setTextSize(14);
        error.addView(errorText);
        mRetryButton = new Button(context);
        mRetryButton.setText("重新加载");
        error.addView(mRetryButton);
        mErrorView = error;
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无数据");
        mEmptyView.setTextColor(Color.parseColor("#999999"));
        mEmptyView.setTextSize(14);
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // With null nothing matches, so all three state views start hidden.
        show(null);
    }

    /**
     * Puts a LoadingLayout in the view's place in its parent (same index and layout params) and
     * moves the view into it as the content. The view must have a parent.
     */
    public static LoadingLayout wrap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        // Index and params are read before removal, since removeView takes the view out of the
        // parent's child list.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view must leave its old parent before it can be added to the new layout.
        parent.removeView(view);
        LoadingLayout layout = new LoadingLayout(view.getContext());
        parent.addView(layout, index, lp);
        layout.mContent = view;
        // Index 0 draws the content beneath the state views, and it fills the layout whatever its
        // old params were.
        layout.addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.showContent();
        return layout;
    }

    public void setRetryListener(OnClickListener listener) {
        mRetryButton.setOnClickListener(listener);
    }

    public void setEmptyText(String text) {
        mEmptyView.setText(text);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showContent() {
        show(mContent);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    private void show(View shown) {
        // Null entries are skipped, so a layout without content still works.
        View[] views = {mContent, mLoadingView, mErrorView, mEmptyView};
        for (View v : views) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }
}
