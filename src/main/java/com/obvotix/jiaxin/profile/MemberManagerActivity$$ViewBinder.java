/*
 * Connects MemberManagerActivity's annotated view fields to the views in its inflated layout, and
 * clears them again on request. bind looks up each id, casts the view to the field's type and
 * stores it on the target. It then returns an InnerUnbinder that holds the same target until
 * unbind nulls every field.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

public class MemberManagerActivity$$ViewBinder<T extends com.obvotix.jiaxin.profile.MemberManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with a message naming the field if the layout has no view with this
    // id, so every id used here must exist in the content view.
    view = finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'");
    target.mNoDataContainer = finder.castView(view, R.id.rl_no_data_container, "field 'mNoDataContainer'");
    view = finder.findRequiredView(source, R.id.member_list, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.member_list, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    // top_view is a plain View field, so no cast is needed.
    target.top_view = view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.obvotix.jiaxin.profile.MemberManagerActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is rejected, because target is set to null after the first call clears the
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mNoDataContainer = null;
      target.refreshRecyclerView = null;
      target.top_view = null;
      target.rlBack = null;
      target.rlMore = null;
    }
  }
}
