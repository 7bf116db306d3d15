/*
 * Binds the add-device screen's views to the fields of an AddDevicesActivity and sends taps on
 * four of them to its single onClick method. bind looks up each required view by id in the source,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * the raw view on an InnerUnbinder, so that unbind can later detach the listener. The returned
 * unbinder is the only handle for undoing the work: unbind clears the listeners and nulls every
 * field that bind set, and a second call throws because the target reference is already gone.
 */
package com.obvotix.jiaxin.device;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.widget.MyListView;
import com.obvotix.jiaxin.widget.RadarView;
import com.obvotix.jiaxin.widget.WaveView;

public class AddDevicesActivity$$ViewBinder<T extends AddDevicesActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so that each clickable view can be recorded on
        // it as soon as it is bound. createUnbinder is the hook a subclass can override to supply
        // its own InnerUnbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from the layout. The description string
        // names both the field and the method, so that failure says which binding needed the view.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
        target.nextBtn = finder.castView(view, R.id.btn_next, "field 'nextBtn'");
        unbinder.nextBtnView = view;
        // The debouncing listener passes the tapped view to doClick, which forwards it to
        // target.onClick. All four clickable views share that one method, and the activity tells
        // them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_search, "field 'searchBtn' and method 'onClick'");
        target.searchBtn = finder.castView(view, R.id.btn_search, "field 'searchBtn'");
        unbinder.searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.et_device_num, "field 'mDeviceNumET'");
        target.mDeviceNumET = finder.castView(view, R.id.et_device_num, "field 'mDeviceNumET'");
        view = finder.findRequiredView(source, R.id.ll_device_data, "field 'mDeviceDataLL'");
        target.mDeviceDataLL = finder.castView(view, R.id.ll_device_data, "field 'mDeviceDataLL'");
        view = finder.findRequiredView(source, R.id.tv_device_sn, "field 'mDeviceSnTV'");
        target.mDeviceSnTV = finder.castView(view, R.id.tv_device_sn, "field 'mDeviceSnTV'");
        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mDeviceNameTV'");
        target.mDeviceNameTV = finder.castView(view, R.id.tv_device_name, "field 'mDeviceNameTV'");
        view = finder.findRequiredView(source, R.id.tv_device_type, "field 'mDeviceTypeTV'");
        target.mDeviceTypeTV = finder.castView(view, R.id.tv_device_type, "field 'mDeviceTypeTV'");
        view = finder.findRequiredView(source, R.id.tv_device_brand, "field 'mDeviceBrandTV'");
        target.mDeviceBrandTV = finder.castView(view, R.id.tv_device_brand, "field 'mDeviceBrandTV'");
        view = finder.findRequiredView(source, R.id.tv_device_model, "field 'mDeviceModelTV'");
        target.mDeviceModelTV = finder.castView(view, R.id.tv_device_model, "field 'mDeviceModelTV'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
        target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
        view = finder.findRequiredView(source, R.id.wave_view, "field 'mWaveView'");
        target.mWaveView = finder.castView(view, R.id.wave_view, "field 'mWaveView'");
        view = finder.findRequiredView(source, R.id.radar, "field 'mRadarView'");
        target.mRadarView = finder.castView(view, R.id.radar, "field 'mRadarView'");
        view = finder.findRequiredView(source, R.id.rl_reset_scan, "field 'mRlResetScan' and method 'onClick'");
        target.mRlResetScan = finder.castView(view, R.id.rl_reset_scan, "field 'mRlResetScan'");
        unbinder.resetScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.list_device, "field 'mListDevice'");
        target.mListDevice = finder.castView(view, R.id.list_device, "field 'mListDevice'");
        view = finder.findRequiredView(source, R.id.ll_scan_top, "field 'llScanTop'");
        target.llScanTop = finder.castView(view, R.id.ll_scan_top, "field 'llScanTop'");
        // iv_scan has no field on the activity, so this view is looked up only for its click
        // listener. It is kept on the unbinder so the listener can still be cleared.
        view = finder.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
        unbinder.scanView = view;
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

    /**
     * Holds the target and the four clickable views. The target doubles as the bound flag: it
     * stays non-null until the first unbind.
     */
    protected static class InnerUnbinder<T extends AddDevicesActivity> implements Unbinder {
        private T target;

        View nextBtnView;
        View searchBtnView;
        View resetScanView;
        View scanView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind finds target null and throws instead of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are cleared on the saved views rather than through the target's fields,
         * because iv_scan has no field and the fields are nulled in this same pass. The target
         * arrives as a parameter so a subclass can extend the clearing while the final unbind()
         * keeps the double-call check.
         */
        protected void unbind(T target) {
            nextBtnView.setOnClickListener(null);
            target.nextBtn = null;
            searchBtnView.setOnClickListener(null);
            target.searchBtn = null;
            target.mDeviceNumET = null;
            target.mDeviceDataLL = null;
            target.mDeviceSnTV = null;
            target.mDeviceNameTV = null;
            target.mDeviceTypeTV = null;
            target.mDeviceBrandTV = null;
            target.mDeviceModelTV = null;
            target.mTvTips = null;
            target.mWaveView = null;
            target.mRadarView = null;
            resetScanView.setOnClickListener(null);
            target.mRlResetScan = null;
            target.mListDevice = null;
            target.llScanTop = null;
            scanView.setOnClickListener(null);
        }
    }
}
