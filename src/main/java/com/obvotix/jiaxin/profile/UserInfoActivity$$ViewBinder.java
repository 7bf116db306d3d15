/*
 * Wires UserInfoActivity's layout views into its fields and returns an Unbinder that later clears
 * them. bind looks up each required view by id from the given source and casts it into the
 * matching field. For the user-name and password rows it also installs a click listener that
 * forwards to the activity's onClick. Those two clickable views are kept on the InnerUnbinder so
 * unbind can detach their listeners before nulling every field. Unbinding works once; a second
 * call throws.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names both the field and the method that need this id, so a missing
    // view is reported in those terms.
    view = finder.findRequiredView(source, R.id.ll_user_name, "field 'llUserName' and method 'onClick'");
    target.llUserName = finder.castView(view, R.id.ll_user_name, "field 'llUserName'");
    unbinder.llUserNameView = view;
    // Both rows share the same handler, and the activity's onClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'onClick'");
    target.llPassword = finder.castView(view, R.id.ll_password, "field 'llPassword'");
    unbinder.llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhoneText = finder.castView(finder.findRequiredView(source, R.id.tv_phone_text, "field 'tvPhoneText'"), R.id.tv_phone_text, "field 'tvPhoneText'");
    target.tvPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'"), R.id.tv_phone_number, "field 'tvPhoneNumber'");
    // top_view is kept as a plain View, so no cast is needed.
    target.top_view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.rlBack = finder.castView(finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
    return unbinder;
  }

  /**
   * This is an overridable factory, so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    View llUserNameView;

    View llPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Because target is cleared after the first successful unbind, a repeated call ends here
      // with an IllegalStateException instead of nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the views stored on the unbinder rather than through the
      // target fields, because those fields are nulled in this same method.
      llUserNameView.setOnClickListener(null);
      target.llUserName = null;
      llPasswordView.setOnClickListener(null);
      target.llPassword = null;
      target.tvPhoneText = null;
      target.tvPhoneNumber = null;
      target.top_view = null;
      target.rlBack = null;
    }
  }
}
