/*
 * Fills the activity's six annotated view fields from the given source. Each id is looked up with
 * findRequiredView, cast to the field's type and assigned. The returned unbinder keeps the target
 * so that those same fields can be cleared later. Unbinding works once, and after it the unbinder
 * drops its reference to the activity.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.mn.tiger.widget.recyclerview.PullToRefreshRecyclerView;

public class MemberDeviceListActivity$$ViewBinder<T extends MemberDeviceListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'");
    target.mNoDataContainer = finder.castView(view, R.id.rl_no_data_container, "field 'mNoDataContainer'");
    view = finder.findRequiredView(source, R.id.member_device_list, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.member_device_list, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    // top_view is declared as a plain View, so the found view is assigned without a cast.
    target.top_view = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.rlMore = finder.castView(view, R.id.rl_more, "field 'rlMore'");
    return unbinder;
  }

  /**
   * A subclass binder can override this factory to return an InnerUnbinder subclass that clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MemberDeviceListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the activity stops holding its views.
     */
    protected void unbind(T target) {
      target.mNoDataContainer = null;
      target.refreshRecyclerView = null;
      target.top_view = null;
      target.tvTitle = null;
      target.rlBack = null;
      target.rlMore = null;
    }
  }
}
