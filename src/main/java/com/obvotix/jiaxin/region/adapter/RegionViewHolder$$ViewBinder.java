/*
 * Looks up the eight views of a RegionViewHolder row by id, casts each to its field's type and
 * stores it on the holder. It then returns an unbinder that nulls those eight fields again. Every
 * lookup is required, so the layout must contain all eight ids. The unbinder holds its own
 * reference to the holder and drops it after clearing, so each bind allows exactly one unbind.
 */
package com.obvotix.jiaxin.region.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class RegionViewHolder$$ViewBinder<T extends RegionViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local variable is reused for every lookup. Each castView converts it to the field's
    // declared type, such as RelativeLayout for mSwipeContent, so a layout whose view type differs
    // from the field fails at that step.
    View view;
    view = finder.findRequiredView(source, R.id.iv_default, "field 'mDefaultIV'");
    target.mDefaultIV = finder.castView(view, R.id.iv_default, "field 'mDefaultIV'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIconIV'");
    target.mIconIV = finder.castView(view, R.id.iv_icon, "field 'mIconIV'");
    view = finder.findRequiredView(source, R.id.llQunKong, "field 'llQunKong'");
    target.llQunKong = finder.castView(view, R.id.llQunKong, "field 'llQunKong'");
    view = finder.findRequiredView(source, R.id.llStatus, "field 'llStatus'");
    target.llStatus = finder.castView(view, R.id.llStatus, "field 'llStatus'");
    view = finder.findRequiredView(source, R.id.swipe_content, "field 'mSwipeContent'");
    target.mSwipeContent = finder.castView(view, R.id.swipe_content, "field 'mSwipeContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTypeTV'");
    target.mTypeTV = finder.castView(view, R.id.tv_type, "field 'mTypeTV'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mNumTV'");
    target.mNumTV = finder.castView(view, R.id.tv_num, "field 'mNumTV'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an InnerUnbinder subclass that also clears fields of its
   * own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegionViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run for this binding, so a second call throws
      // rather than returning.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null the same fields that bind assigned. A view added to bind but not cleared here
     * stays referenced after unbind.
     */
    protected void unbind(T target) {
      target.mDefaultIV = null;
      target.mIconIV = null;
      target.llQunKong = null;
      target.llStatus = null;
      target.mSwipeContent = null;
      target.mTitleTV = null;
      target.mTypeTV = null;
      target.mNumTV = null;
    }
  }
}
