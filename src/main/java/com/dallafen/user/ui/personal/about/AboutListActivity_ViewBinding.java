package com.dallafen.user.ui.personal.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallafen.user.R;

/**
 * Binds the list, the phone text and the back button. unbind drops every one of these references
 * to the activity.
 */
public class AboutListActivity_ViewBinding<T extends AboutListActivity> implements Unbinder {
  protected T target;

  private View view2131624067;

  @UiThread
  public AboutListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.aboutList = Utils.findRequiredViewAsType(source, R.id.about_list, "field 'aboutList'", RecyclerView.class);
    target.tvServiceMobile = Utils.findRequiredViewAsType(source, R.id.tv_service_mobile, "field 'tvServiceMobile'", TextView.class);
    view2131624067 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Debounced so that repeated taps in quick succession call onClick once.
    view2131624067.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind fails here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aboutList = null;
    target.tvServiceMobile = null;

    // The listener is detached before the field is cleared, so the view no longer holds the
    // activity.
    view2131624067.setOnClickListener(null);
    view2131624067 = null;

    this.target = null;
  }
}
