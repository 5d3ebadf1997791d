package com.dallafen.user.ui.personal.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallafen.user.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Fills and clears the fragment's bound views. The fields must be non-private for the direct
 * assignment.
 */
public class RecordItemFragment_ViewBinding<T extends RecordItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecordItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordList'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PtrFrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views once the fragment's view is gone.
    target.recordList = null;
    target.pullToRefresh = null;
  }
}
