/*
 * Connects RegisterActivity to its layout. bind looks up five views in the source, stores three of
 * them in the activity's fields, and routes clicks on all five to the activity's single onClick
 * method. Each view that gets a listener is also kept in the returned InnerUnbinder, which later
 * detaches those listeners and nulls the fields. bind therefore has to run after the layout is
 * set, and unbind may run at most once after that.
 */
package com.obvotix.jiaxin.authorise.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class RegisterActivity$$ViewBinder<T extends com.obvotix.jiaxin.authorise.register.RegisterActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and puts the quoted description
   * in its message, so a renamed id fails at bind time instead of surfacing later as a null field.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = finder.castView(view, R.id.btn_register, "field 'mRegisterBtn'");
    unbinder.btnRegisterView = view;
    // DebouncingOnClickListener passes on only the first of clicks that arrive in quick
    // succession. Every handler forwards the clicked view, so the activity can tell the sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change, "field 'mChangeTV' and method 'onClick'");
    target.mChangeTV = finder.castView(view, R.id.tv_change, "field 'mChangeTV'");
    unbinder.tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The checkbox gets no listener, so the unbinder keeps no reference to it and only nulls the
    // field.
    view = finder.findRequiredView(source, R.id.cbAgree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cbAgree, "field 'cbAgree'");
    // rlBack, the privacy policy view and the user agreement view have no field; they are looked
    // up only so a click handler can be attached.
    view = finder.findRequiredView(source, R.id.rlBack, "method 'onClick'");
    unbinder.rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    unbinder.tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "method 'onClick'");
    unbinder.tvUserAgreementView = view;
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
   * Holds each view that received a listener, so unbinding can detach the listeners without
   * looking the views up again.
   */
  protected static class InnerUnbinder<T extends com.obvotix.jiaxin.authorise.register.RegisterActivity> implements Unbinder {
    View btnRegisterView;

    View tvChangeView;

    View rlBackView;

    View tvPrivacyPolicyView;

    View tvUserAgreementView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Detaching the listeners means clicks after unbinding no longer reach the activity, and
     * nulling the fields drops its references to the views.
     */
    protected void unbind(T target) {
      btnRegisterView.setOnClickListener(null);
      target.mRegisterBtn = null;

      tvChangeView.setOnClickListener(null);
      target.mChangeTV = null;
      target.cbAgree = null;

      rlBackView.setOnClickListener(null);
      tvPrivacyPolicyView.setOnClickListener(null);
      tvUserAgreementView.setOnClickListener(null);
    }
  }
}
