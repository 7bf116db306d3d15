/*
 * Wires a ModifyUserNameActivity's views to its fields and handlers. bind looks up each required
 * view by id, casts it into the target's field, and attaches a text watcher or a debounced click
 * listener that forwards to the activity. Every view that gets a listener is also kept in the
 * InnerUnbinder that bind returns, so a later unbind can detach those listeners and null the
 * target's fields. bind must therefore run before unbind, and unbind works only once per binding.
 */
package com.obvotix.jiaxin.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;

public class ModifyUserNameActivity$$ViewBinder<T extends ModifyUserNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is overridable, so a subclass can supply its own InnerUnbinder; it is created
    // first so each listener can be recorded on it as it is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName' and method 'onNameTextChanged'");
    target.etUserName = finder.castView(view, R.id.et_user_name, "field 'etUserName'");
    // Both the view and the watcher are kept so unbind can remove exactly this watcher. Only
    // onTextChanged is forwarded, with its four arguments unchanged; the other two callbacks do
    // nothing.
    unbinder.etUserNameView = view;
    ((TextView) view).addTextChangedListener(unbinder.etUserNameViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.onNameTextChanged(p1, p2, p3, p4);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    unbinder.btnSaveView = view;
    // DebouncingOnClickListener hands the click to doClick, which sends it to the shared
    // target.onClick; the activity tells the save button and the clear icon apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_name_clear, "field 'ivUserNameClear' and method 'onClick'");
    target.ivUserNameClear = finder.castView(view, R.id.iv_user_name_clear, "field 'ivUserNameClear'");
    unbinder.ivUserNameClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ModifyUserNameActivity> implements Unbinder {
    private T target;

    View etUserNameView;

    TextWatcher etUserNameViewTextWatcher;

    View btnSaveView;

    View ivUserNameClearView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Reverses bind: removes each listener from the view stored at bind time, then nulls the
     * matching field on the target.
     */
    protected void unbind(T target) {
      ((TextView) etUserNameView).removeTextChangedListener(etUserNameViewTextWatcher);
      target.etUserName = null;

      btnSaveView.setOnClickListener(null);
      target.btnSave = null;

      ivUserNameClearView.setOnClickListener(null);
      target.ivUserNameClear = null;

    }
  }
}
