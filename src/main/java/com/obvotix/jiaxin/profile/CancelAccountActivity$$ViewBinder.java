/*
 * Binds CancelAccountActivity's fields to the views in its layout, sends clicks on the
 * cancel-account button to the activity's onClick, and returns an Unbinder that removes that
 * listener and nulls the fields. The button is the only view given a listener, so it is the only
 * view the unbinder records.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class CancelAccountActivity$$ViewBinder<T extends CancelAccountActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, so none of these fields is ever left null after
    // a successful bind.
    view = finder.findRequiredView(source, R.id.btn_cancel_account, "field 'btnCancelAccount' and method 'onClick'");
    target.btnCancelAccount = finder.castView(view, R.id.btn_cancel_account, "field 'btnCancelAccount'");
    unbinder.btnCancelAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.top_view = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CancelAccountActivity> implements Unbinder {
    private T target;

    View btnCancelAccountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so calling unbind twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The click listener is removed first, dropping the view's reference to the activity, and then
     * all five fields are nulled.
     */
    protected void unbind(T target) {
      btnCancelAccountView.setOnClickListener(null);
      target.btnCancelAccount = null;
      target.top_view = null;
      target.tvTitle = null;
      target.rlBack = null;
      target.rlMore = null;
    }
  }
}
