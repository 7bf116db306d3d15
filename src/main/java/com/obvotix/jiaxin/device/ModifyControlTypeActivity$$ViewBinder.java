/*
 * Looks up the four views of the control-type screen by id and assigns them to the activity's
 * fields, returning an unbinder that later sets those fields back to null. No listeners are
 * attached here; the activity wires its own clicks after binding. Every lookup is required, so the
 * layout must contain all four ids, and the unbinder refuses to run a second time.
 */
package com.obvotix.jiaxin.device;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class ModifyControlTypeActivity$$ViewBinder<T extends ModifyControlTypeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.listView = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'listView'"), R.id.lv_list, "field 'listView'");
    target.rl_btn_back = finder.castView(finder.findRequiredView(source, R.id.rl_btn_back, "field 'rl_btn_back'"), R.id.rl_btn_back, "field 'rl_btn_back'");
    target.rlNext = finder.castView(finder.findRequiredView(source, R.id.rl_next, "field 'rlNext'"), R.id.rl_next, "field 'rlNext'");
    // top_view is declared as a plain View, so no cast is needed.
    target.top_view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ModifyControlTypeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call turns any later call into an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listView = null;
      target.rl_btn_back = null;
      target.rlNext = null;
      target.top_view = null;
    }
  }
}
