/*
 * Wires RegionDeviceListActivity's layout into its view fields and click handlers, and undoes that
 * wiring on request. bind looks up each required view in the source by resource id, casts it to
 * the field's type and assigns it on the target. The three bulk-action buttons are also kept on
 * the unbinder and routed through a debouncing listener to the target's single onClick. The
 * unbinder that bind returns owns the target reference: unbind nulls the target's view fields and
 * detaches the three listeners, and a second call throws.
 */
package com.obvotix.jiaxin.region;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.obvotix.jiaxin.R;

public class RegionDeviceListActivity$$ViewBinder<T extends RegionDeviceListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each button view found below can be stored on it,
        // letting unbind remove that button's listener later.
        RegionDeviceListActivity$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is absent from the inflated layout, and the quoted
        // description names the field in that error; castView checks the view against the field's
        // declared type.
        target.mNoDataContainer = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_no_data_container, "field 'mNoDataContainer'"), R.id.rl_no_data_container, "field 'mNoDataContainer'");
        target.mCameraContainer = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_camera_container, "field 'mCameraContainer'"), R.id.rl_camera_container, "field 'mCameraContainer'");
        target.cameraPreView = (ViewGroup)finder.castView(finder.findRequiredView(source, R.id.camera_preview, "field 'cameraPreView'"), R.id.camera_preview, "field 'cameraPreView'");
        target.refreshRecyclerView = (LRecyclerView)finder.castView(finder.findRequiredView(source, R.id.device_list, "field 'refreshRecyclerView'"), R.id.device_list, "field 'refreshRecyclerView'");
        target.mDeviceContainerLL = (LinearLayout)finder.castView(finder.findRequiredView(source, R.id.device_container, "field 'mDeviceContainerLL'"), R.id.device_container, "field 'mDeviceContainerLL'");
        target.mBtnContaienrRL = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_btn_container, "field 'mBtnContaienrRL'"), R.id.rl_btn_container, "field 'mBtnContaienrRL'");
        target.rlShowController = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rlShowController, "field 'rlShowController'"), R.id.rlShowController, "field 'rlShowController'");
        target.rlShowStatus = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rlShowStatus, "field 'rlShowStatus'"), R.id.rlShowStatus, "field 'rlShowStatus'");
        // One View local is reused for all three buttons, so each is saved on the unbinder before
        // the next lookup overwrites it.
        View view = finder.findRequiredView(source, R.id.tv_all_open, "method 'onClick'");
        unbinder.tvAllOpen = view;
        // The debouncing listener swallows a rapid second tap, so a double tap reaches
        // target.onClick once; the activity tells the three buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_close, "method 'onClick'");
        unbinder.tvAllClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_all_stop, "method 'onClick'");
        unbinder.tvAllStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Kept as an overridable factory so a subclass of this binder can return an unbinder subclass
     * that clears extra bindings.
     */
    protected RegionDeviceListActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new RegionDeviceListActivity$$ViewBinder.InnerUnbinder<>(target);
    }

    /**
     * Holds the bound target until unbind, plus the three button views whose listeners have to be
     * detached.
     */
    protected static class InnerUnbinder<T extends RegionDeviceListActivity> implements Unbinder {
        private T target;
        View tvAllOpen;
        View tvAllClose;
        View tvAllStop;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final so the null guard cannot be bypassed; target is nulled after clearing, which drops
         * the reference to the activity and makes any second call throw IllegalStateException.
         */
        public final void unbind() {
            T target = this.target;
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(target);
                this.target = null;
            }
        }

        /**
         * Nulls exactly the fields bind assigned and removes the listeners, because each anonymous
         * listener still references the target.
         */
        protected void unbind(T target) {
            target.mNoDataContainer = null;
            target.mCameraContainer = null;
            target.cameraPreView = null;
            target.refreshRecyclerView = null;
            target.mDeviceContainerLL = null;
            target.mBtnContaienrRL = null;
            target.rlShowController = null;
            target.rlShowStatus = null;
            this.tvAllOpen.setOnClickListener(null);
            this.tvAllClose.setOnClickListener(null);
            this.tvAllStop.setOnClickListener(null);
        }
    }
}
