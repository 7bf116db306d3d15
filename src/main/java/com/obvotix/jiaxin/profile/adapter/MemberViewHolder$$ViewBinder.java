/*
 * Fills a MemberViewHolder row's icon, name and account fields from the layout by resource id.
 * Unlike the device-member row binding, there is no switch. InnerUnbinder clears the same three
 * fields. A missing id or a view of the wrong type makes the findRequiredView or castView call
 * fail, quoting the field description.
 */
package com.obvotix.jiaxin.profile.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class MemberViewHolder$$ViewBinder<T extends MemberViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup and keeps the holder until unbind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_member_icon, "field 'mIconIV'");
    target.mIconIV = finder.castView(view, R.id.iv_member_icon, "field 'mIconIV'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'mUsernameTV'");
    target.mUsernameTV = finder.castView(view, R.id.tv_member_name, "field 'mUsernameTV'");
    view = finder.findRequiredView(source, R.id.tv_member_account, "field 'mPhoneNumberTV'");
    target.mPhoneNumberTV = finder.castView(view, R.id.tv_member_account, "field 'mPhoneNumberTV'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MemberViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one has already nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field that bind filled, leaving the holder with no view references.
     */
    protected void unbind(T target) {
      target.mIconIV = null;
      target.mUsernameTV = null;
      target.mPhoneNumberTV = null;
    }
  }
}
