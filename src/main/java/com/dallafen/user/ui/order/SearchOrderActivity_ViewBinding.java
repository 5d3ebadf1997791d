package com.dallafen.user.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.user.R;
import com.dallafen.user.widget.ClearEditText;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds SearchOrderActivity's views and back-button click; unbind clears them again.
 */
public class SearchOrderActivity_ViewBinding<T extends SearchOrderActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public SearchOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type.
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", ClearEditText.class);
    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PtrFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can detach the click listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCity = null;
    target.orderList = null;
    target.pullToRefresh = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
