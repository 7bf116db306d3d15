/*
 * Binds every view field of a RegionMonitorActivity by resource id, sends clicks from nine of
 * those views to the activity's onClick, and returns an unbinder that reverses all of this. bind
 * looks up each view with findRequiredView and casts it to the field's type. For each clickable
 * view it also stores the view in the InnerUnbinder and attaches a DebouncingOnClickListener. The
 * unbinder uses those stored views later: unbind clears their listeners and nulls the activity
 * fields, and it may run only once per bind.
 */
package com.obvotix.jiaxin.region;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.view.multiwinview.MyPlayerWinLayoutV2;
import com.xm.ui.widget.PtzView;

public class RegionMonitorActivity$$ViewBinder<T extends RegionMonitorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored in it as
    // soon as it is bound. createUnbinder is the hook a subclass can override to supply its own
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the description string when the id is not in the layout, so a
    // missing view is reported here, not later as a null field.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'mMainLL'");
    // castView checks the view's class, and it fails with the same description if the view under
    // this id is not a LinearLayout.
    target.mMainLL = (LinearLayout) finder.castView(view, R.id.ll_main, "field 'mMainLL'");
    view = finder.findRequiredView(source, R.id.rl_btn_menu, "field 'rl_btn_menu'");
    target.rl_btn_menu = (RelativeLayout) finder.castView(view, R.id.rl_btn_menu, "field 'rl_btn_menu'");
    view = finder.findRequiredView(source, R.id.rl_btn_back, "field 'rl_btn_back'");
    target.rl_btn_back = (RelativeLayout) finder.castView(view, R.id.rl_btn_back, "field 'rl_btn_back'");
    view = finder.findRequiredView(source, R.id.rlOptsButton, "field 'rlOptsButton'");
    target.rlOptsButton = (RelativeLayout) finder.castView(view, R.id.rlOptsButton, "field 'rlOptsButton'");
    view = finder.findRequiredView(source, R.id.layoutPlayWnd, "field 'playWndLayout'");
    target.playWndLayout = (MyPlayerWinLayoutV2) finder.castView(view, R.id.layoutPlayWnd, "field 'playWndLayout'");
    view = finder.findRequiredView(source, R.id.wnd_layout, "field 'wndLayout'");
    target.wndLayout = (RelativeLayout) finder.castView(view, R.id.wnd_layout, "field 'wndLayout'");
    view = finder.findRequiredView(source, R.id.rl_btn_container, "field 'rlBtnContainer'");
    target.rlBtnContainer = (RelativeLayout) finder.castView(view, R.id.rl_btn_container, "field 'rlBtnContainer'");
    // The description names both the field and onClick because this view also gets a click
    // listener.
    view = finder.findRequiredView(source, R.id.iv_btn_menu, "field 'btnMenuIV' and method 'onClick'");
    target.btnMenuIV = (ImageView) finder.castView(view, R.id.iv_btn_menu, "field 'btnMenuIV'");
    // The view is kept in the unbinder because unbind nulls the activity field but still needs the
    // view to clear its listener.
    unbinder.ivBtnMenuView = view;
    // DebouncingOnClickListener drops a click that arrives right after an accepted one, so a quick
    // double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = (ImageView) finder.castView(view, R.id.ivClose, "field 'ivClose'");
    unbinder.ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivShengYin, "field 'ivShengYin' and method 'onClick'");
    target.ivShengYin = (ImageView) finder.castView(view, R.id.ivShengYin, "field 'ivShengYin'");
    unbinder.ivShengYinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivHdOrSd, "field 'ivHdOrSd' and method 'onClick'");
    // ivHdOrSd is cast to TextView, not ImageView, and the activity sets its text.
    target.ivHdOrSd = (TextView) finder.castView(view, R.id.ivHdOrSd, "field 'ivHdOrSd'");
    unbinder.ivHdOrSdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlHdOrSd is bound only as a field and gets no click listener.
    view = finder.findRequiredView(source, R.id.rlHdOrSd, "field 'rlHdOrSd'");
    target.rlHdOrSd = (RelativeLayout) finder.castView(view, R.id.rlHdOrSd, "field 'rlHdOrSd'");
    view = finder.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = (ImageView) finder.castView(view, R.id.ivCamera, "field 'ivCamera'");
    unbinder.ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivKaCunHuiKan, "field 'ivKaCunHuiKan' and method 'onClick'");
    target.ivKaCunHuiKan = (ImageView) finder.castView(view, R.id.ivKaCunHuiKan, "field 'ivKaCunHuiKan'");
    unbinder.ivKaCunHuiKanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLongDuiJiang, "field 'ivLongDuiJiang' and method 'onClick'");
    target.ivLongDuiJiang = (ImageView) finder.castView(view, R.id.ivLongDuiJiang, "field 'ivLongDuiJiang'");
    unbinder.ivLongDuiJiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = (ImageView) finder.castView(view, R.id.ivRecord, "field 'ivRecord'");
    unbinder.ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llYunCotrl, "field 'llYunCotrl'");
    target.llYunCotrl = (RelativeLayout) finder.castView(view, R.id.llYunCotrl, "field 'llYunCotrl'");
    view = finder.findRequiredView(source, R.id.ptzView, "field 'ptzView'");
    target.ptzView = (PtzView) finder.castView(view, R.id.ptzView, "field 'ptzView'");
    // iv_btn_back has no field on the activity, so the unbinder is the only holder of this view;
    // it keeps it so the listener can be cleared.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onClick'");
    unbinder.ivBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target and every view that received a click listener, so unbind can undo exactly
   * what bind did.
   */
  protected static class InnerUnbinder<T extends RegionMonitorActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null marks that the bindings are already
     * cleared.
     */
    private T target;

    View ivBtnMenuView;

    View ivCloseView;

    View ivShengYinView;

    View ivHdOrSdView;

    View ivCameraView;

    View ivKaCunHuiKanView;

    View ivLongDuiJiangView;

    View ivRecordView;

    View ivBtnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here instead of touching fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes the listener from every stored view. ivBtnBackView only
     * has its listener cleared, because it has no matching field; a subclass overriding this
     * should call super so the listeners are still removed.
     */
    protected void unbind(T target) {
      target.mMainLL = null;
      target.rl_btn_menu = null;
      target.rl_btn_back = null;
      target.rlOptsButton = null;
      target.playWndLayout = null;
      target.wndLayout = null;
      target.rlBtnContainer = null;
      ivBtnMenuView.setOnClickListener(null);
      target.btnMenuIV = null;
      ivCloseView.setOnClickListener(null);
      target.ivClose = null;
      ivShengYinView.setOnClickListener(null);
      target.ivShengYin = null;
      ivHdOrSdView.setOnClickListener(null);
      target.ivHdOrSd = null;
      target.rlHdOrSd = null;
      ivCameraView.setOnClickListener(null);
      target.ivCamera = null;
      ivKaCunHuiKanView.setOnClickListener(null);
      target.ivKaCunHuiKan = null;
      ivLongDuiJiangView.setOnClickListener(null);
      target.ivLongDuiJiang = null;
      ivRecordView.setOnClickListener(null);
      target.ivRecord = null;
      target.llYunCotrl = null;
      target.ptzView = null;
      ivBtnBackView.setOnClickListener(null);
    }
  }
}
