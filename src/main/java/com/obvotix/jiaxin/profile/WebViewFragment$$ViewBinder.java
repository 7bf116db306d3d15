/*
 * Binds WebViewFragment's web view and progress strip from the inflated view into its fields and
 * returns an Unbinder that nulls both. Neither view gets a listener here, so unbind only clears
 * the two fields. As with the other unbinder, a second unbind call throws.
 */
package com.obvotix.jiaxin.profile;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // mWebView is cast to WebView, while mProgress stays a plain View whose width the fragment
    // changes to show loading progress.
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'mWebView'"), R.id.webview, "field 'mWebView'");
    target.mProgress = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WebViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mWebView = null;
      target.mProgress = null;
    }
  }
}
