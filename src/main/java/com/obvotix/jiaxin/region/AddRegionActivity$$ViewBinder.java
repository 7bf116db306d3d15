/*
 * Wires the views of AddRegionActivity's layout to its fields and handlers with Butter Knife, then
 * returns an Unbinder that undoes each of those links. bind looks up each required view by id and
 * casts it into the target field where there is one. It then attaches either a TextWatcher that
 * forwards to onNameTextChanged or onTypeTextChanged, or a debounced click listener that forwards
 * to the single onClick. Each view that gets a listener is stored on the InnerUnbinder, together
 * with both watchers. This lets unbind later remove exactly those listeners and null the target's
 * fields.
 */
package com.obvotix.jiaxin.region;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.obvotix.jiaxin.R;

public class AddRegionActivity$$ViewBinder<T extends AddRegionActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description if the id is absent from source, so
        // each view named in bind must exist in the layout.
        view = finder.findRequiredView(source, R.id.et_region_name, "field 'etRegionName' and method 'onNameTextChanged'");
        target.etRegionName = (EditText) finder.castView(view, R.id.et_region_name, "field 'etRegionName'");
        // Both the view and the watcher instance are kept on the unbinder, because
        // removeTextChangedListener needs that same watcher object to detach it.
        unbinder.etRegionNameView = view;
        ((TextView) view).addTextChangedListener(unbinder.etRegionNameViewTextWatcher = new TextWatcher() {
          // Only onTextChanged is forwarded, with its four arguments passed through unchanged; the
          // other two callbacks do nothing.
          @Override
          public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            target.onNameTextChanged(p0, p1, p2, p3);
          }

          @Override
          public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          }

          @Override
          public void afterTextChanged(Editable p0) {
          }
        });
        // The et_region_type view is stored in the field named etRegionDesc, and its changes go to
        // onTypeTextChanged.
        view = finder.findRequiredView(source, R.id.et_region_type, "field 'etRegionDesc' and method 'onTypeTextChanged'");
        target.etRegionDesc = (EditText) finder.castView(view, R.id.et_region_type, "field 'etRegionDesc'");
        unbinder.etRegionTypeView = view;
        ((TextView) view).addTextChangedListener(unbinder.etRegionTypeViewTextWatcher = new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            target.onTypeTextChanged(p0, p1, p2, p3);
          }

          @Override
          public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          }

          @Override
          public void afterTextChanged(Editable p0) {
          }
        });
        view = finder.findRequiredView(source, R.id.btn_add_region, "field 'btnAddRegion' and method 'onClick'");
        target.btnAddRegion = (Button) finder.castView(view, R.id.btn_add_region, "field 'btnAddRegion'");
        unbinder.btnAddRegionView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, then calls doClick, which hands the
        // view to the target's shared onClick; that method must therefore switch on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // addTipsTV has no listener, so nothing about it is kept on the unbinder, and unbind only
        // nulls the field.
        target.addTipsTV = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_add_region_tips, "field 'addTipsTV'"), R.id.tv_add_region_tips, "field 'addTipsTV'");
        view = finder.findRequiredView(source, R.id.iv_region_name_clear, "field 'ivRegionNameClear' and method 'onClick'");
        target.ivRegionNameClear = (ImageView) finder.castView(view, R.id.iv_region_name_clear, "field 'ivRegionNameClear'");
        unbinder.ivRegionNameClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_region_type_clear, "field 'ivRegionTypeClear' and method 'onClick'");
        target.ivRegionTypeClear = (ImageView) finder.castView(view, R.id.iv_region_type_clear, "field 'ivRegionTypeClear'");
        unbinder.ivRegionTypeClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // spinnerModel and editContainerLL are handled the same way: the field is assigned, and
        // there is no listener to remove later.
        target.spinnerModel = (MaterialSpinner) finder.castView(finder.findRequiredView(source, R.id.spinner_region_model, "field 'spinnerModel'"), R.id.spinner_region_model, "field 'spinnerModel'");
        target.editContainerLL = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_edit_container, "field 'editContainerLL'"), R.id.ll_edit_container, "field 'editContainerLL'");
        // rl_manage_device and the three views after it have no target field; they are found only
        // to attach the click handler, and the unbinder keeps them solely to clear that handler.
        view = finder.findRequiredView(source, R.id.rl_manage_device, "method 'onClick'");
        unbinder.rlManageDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
        unbinder.rlShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.rl_transfer, "method 'onClick'");
        unbinder.rlTransferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.rl_delete, "method 'onClick'");
        unbinder.rlDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The returned unbinder owns the references needed for teardown, so the caller must keep
        // it to release the bindings.
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own InnerUnbinder subtype that clears
     * extra bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target, every view that received a listener, and both TextWatchers; bind fills all
     * of them before it returns.
     */
    protected static class InnerUnbinder<T extends AddRegionActivity> implements Unbinder {
        private T target;
        View etRegionNameView;
        TextWatcher etRegionNameViewTextWatcher;
        View etRegionTypeView;
        TextWatcher etRegionTypeViewTextWatcher;
        View btnAddRegionView;
        View ivRegionNameClearView;
        View ivRegionTypeClearView;
        View rlManageDeviceView;
        View rlShareView;
        View rlTransferView;
        View rlDeleteView;

        protected InnerUnbinder(T target) {
          this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks the bindings as already released, so a second unbind call throws
            // instead of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Cleared after unbind(target) so that the guard above catches any later call.
            target = null;
        }

        /**
         * Removes each watcher and click listener from its stored view before nulling the matching
         * field. addTipsTV, spinnerModel and editContainerLL are only nulled, and the four rl
         * views only lose their listener because they have no fields.
         */
        protected void unbind(T target) {
          ((TextView) etRegionNameView).removeTextChangedListener(etRegionNameViewTextWatcher);
          target.etRegionName = null;
          ((TextView) etRegionTypeView).removeTextChangedListener(etRegionTypeViewTextWatcher);
          target.etRegionDesc = null;
          btnAddRegionView.setOnClickListener(null);
          target.btnAddRegion = null;
          target.addTipsTV = null;
          ivRegionNameClearView.setOnClickListener(null);
          target.ivRegionNameClear = null;
          ivRegionTypeClearView.setOnClickListener(null);
          target.ivRegionTypeClear = null;
          target.spinnerModel = null;
          target.editContainerLL = null;
          rlManageDeviceView.setOnClickListener(null);
          rlShareView.setOnClickListener(null);
          rlTransferView.setOnClickListener(null);
          rlDeleteView.setOnClickListener(null);
        }
    }
}
