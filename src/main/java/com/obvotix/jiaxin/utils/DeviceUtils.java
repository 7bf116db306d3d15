/*
 * Two static request helpers run from a TGActionBarActivity. Each shows the activity's loading
 * dialog, enqueues a DeviceService call through XTRetrofit with the device id, and handles the
 * answer in a SimpleCallback. One toggles the default device and broadcasts DeviceUpdateEvent on
 * EventBus. The other fetches up to 1000 related cameras and hands them, with the door, to
 * SingleDevMonitorActivity, either by resetting the screen already open or by starting a new one.
 * Whatever these overrides leave out falls back to SimpleCallback, which logs and closes the
 * dialog.
 */
package com.obvotix.jiaxin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.device.SingleDevMonitorActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.data.RegionDeviceListWrapper;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.event.DeviceUpdateEvent;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.utility.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Device requests shared by several screens.
 */
public class DeviceUtils {

    /**
     * Makes the device the user's default one, or cancels it when it already is the default. On
     * success the device lists reload through DeviceUpdateEvent.
     */
    public static void setDefaultDevice(final TGActionBarActivity activity, final RegionDeviceInfo deviceInfo) {
        activity.showLoadingDialog();
        // Read before sending, so the toast matches the state the user tapped on: firstDev 1 means
        // the device was the default, and success then means it was cancelled.
        final boolean wasDefault = deviceInfo.getFirstDev() == 1;
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceInfo.getId());
        // Only the id is sent; nothing here chooses between setting and cancelling.
        activity.enqueue(XTRetrofit.getTargetService(DeviceService.class).setDefaultDevice(params), new SimpleCallback<Result>(activity) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(activity, wasDefault ? R.string.cancel_default_success : R.string.set_default_success);
                // deviceInfo's own firstDev is left as it was; the new state reaches the lists
                // through their reload.
                EventBus.getDefault().post(new DeviceUpdateEvent(deviceInfo));
            }

            @Override
            public void onRequestError(int code, String message, Response<Result> response) {
                // super logs the error and closes the dialog. A toast follows only when the
                // message has text, so an HTTP error with an empty reason shows nothing. A request
                // with no answer goes to the inherited onFailure, which shows no toast.
                super.onRequestError(code, message, response);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(activity, message);
                }
            }
        });
    }

    /**
     * Loads the cameras related to the door, then shows the door with them: the door screen that
     * asked switches to it, any other screen opens the door screen.
     */
    public static void getRelaDeviceList(final Context context, final RegionDeviceInfo deviceInfo) {
        // Cast without a check: the context must be a TGActionBarActivity, or this throws
        // ClassCastException.
        final TGActionBarActivity activity = (TGActionBarActivity) context;
        activity.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceInfo.getId());
        params.put("offset", 0);
        // offset 0 with rows 1000 asks for a single page, so any cameras beyond the first 1000 are
        // never fetched.
        params.put("rows", 1000);
        activity.enqueue(XTRetrofit.getTargetService(DeviceService.class).getRelaDeviceList(params),
                new SimpleCallback<Result<RegionDeviceListWrapper>>(context) {
                    @Override
                    public void onRequestSuccess(Response<Result<RegionDeviceListWrapper>> response, Result<RegionDeviceListWrapper> result) {
                        activity.dismissLoadingDialog();
                        // A missing result gives a null list, which is passed on as is to reset or
                        // to the extra.
                        List<RegionDeviceInfo> cameraList = result.result == null ? null : result.result.getList();
                        // Called from the door screen itself, the screen is refreshed in place
                        // instead of a second copy being stacked on top.
                        if (context instanceof SingleDevMonitorActivity) {
                            ((SingleDevMonitorActivity) context).reset(deviceInfo, cameraList);
                        } else {
                            Intent intent = new Intent(context, SingleDevMonitorActivity.class);
                            intent.putExtra("itemData", deviceInfo);
                            // putExtra needs a Serializable, so the list the parser produced must
                            // be one; a null list goes through as null.
                            intent.putExtra("cameraList", (Serializable) cameraList);
                            context.startActivity(intent);
                        }
                    }
                });
    }
}
