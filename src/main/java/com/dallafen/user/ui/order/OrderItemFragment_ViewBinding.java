package com.dallafen.user.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallafen.user.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binds OrderItemFragment's list and pull-to-refresh views by id. findRequiredViewAsType throws if
 * either view is missing or has the wrong type.
 */
public class OrderItemFragment_ViewBinding<T extends OrderItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PtrFrameLayout.class);
  }

  /**
   * Clears the bound fields and the target. A second call throws IllegalStateException because the
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderList = null;
    target.pullToRefresh = null;

    this.target = null;
  }
}
