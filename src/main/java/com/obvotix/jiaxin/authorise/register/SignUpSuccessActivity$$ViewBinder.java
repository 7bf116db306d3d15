/*
 * Connects SignUpSuccessActivity to its layout. The account info text is stored in a field with no
 * listener. The set-password button and the home-page link only get click listeners, which forward
 * to the activity's onClick. The unbinder keeps those two views so it can detach their listeners
 * and clear the field, and a second unbind throws.
 */
package com.obvotix.jiaxin.authorise.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class SignUpSuccessActivity$$ViewBinder<T extends com.obvotix.jiaxin.authorise.register.SignUpSuccessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The view is found and cast in one step because no listener needs it afterwards.
    target.mAccountInfoTV = finder.castView(finder.findRequiredView(source, R.id.tv_account_info, "field 'mAccountInfoTV'"), R.id.tv_account_info, "field 'mAccountInfoTV'");
    view = finder.findRequiredView(source, R.id.btn_setting_pwd, "method 'onClick'");
    unbinder.btnSettingPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_home_page, "method 'onClick'");
    unbinder.tvLoginHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds only the two views that have listeners; the text view is reached through the activity's
   * field.
   */
  protected static class InnerUnbinder<T extends com.obvotix.jiaxin.authorise.register.SignUpSuccessActivity> implements Unbinder {
    View btnSettingPwdView;

    View tvLoginHomePageView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so calling it again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mAccountInfoTV = null;

      btnSettingPwdView.setOnClickListener(null);
      tvLoginHomePageView.setOnClickListener(null);
    }
  }
}
