package com.obvotix.jiaxin.device;

import android.text.TextUtils;
import android.util.Log;

import com.mn.tiger.app.TGActionBarActivity;
import com.obvotix.jiaxin.device.data.RegionDeviceInfo;
import com.obvotix.jiaxin.device.service.DeviceService;
import com.obvotix.jiaxin.request.Result;
import com.obvotix.jiaxin.request.SimpleCallback;
import com.obvotix.jiaxin.request.XTRetrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Device requests shared by the screens: the answer goes to the caller's callback, and the request
 * is cancelled with the screen.
 */
public class MyDeviceManager {

    private static final String TAG = "MyDeviceManager";

    /**
     * Sends a door command: 0 open, 1 close, 2 stop, 3 lock, 4 loop, 5 pedestrian.
     */
    public static void sendOnOff(TGActionBarActivity activity, String prdSn, int onoff, SimpleCallback<Result> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("prdSn", prdSn);
        params.put("onoff", onoff);
        activity.enqueue(XTRetrofit.getTargetService(DeviceService.class).sendOnOff(params), callback);
    }

    /**
     * Takes the devices out of the region.
     */
    public static void deleteRegionDevices(TGActionBarActivity activity, String areaId, List<RegionDeviceInfo> devices,
                                           SimpleCallback<Result> callback) {
        StringBuilder devIds = new StringBuilder();
        for (RegionDeviceInfo device : devices) {
            if (devIds.length() > 0) {
                devIds.append(',');
            }
            devIds.append(device.getId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("devIds", devIds.toString());
        activity.enqueue(XTRetrofit.getTargetService(DeviceService.class).deleteRegionDevices(params), callback);
    }

    /**
     * Binds the device to the account under the name prdName; cameraSn, when there is one, is the
     * serial of the device's camera.
     */
    public static void bindHostDevice(TGActionBarActivity activity, String id, String prdName, String cameraSn,
                                      SimpleCallback<Result> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("prdName", prdName == null ? "" : prdName);
        if (!TextUtils.isEmpty(cameraSn)) {
            params.put("cameraSn", cameraSn);
        }
        activity.enqueue(XTRetrofit.getTargetService(DeviceService.class).bindDevice(params), callback);
    }

    /**
     * Unbinds the device from the account, so that it can be added again; the answer is only
     * logged.
     */
    public static void unBindTest(TGActionBarActivity activity, String id, String prdSn) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        activity.enqueue(XTRetrofit.getTargetService(DeviceService.class).unBindDevice(params), new SimpleCallback<Result>(activity) {
            @Override
            public void onRequestSuccess(Response<Result> response, Result result) {
                Log.d(TAG, "unbound " + prdSn);
            }
        });
    }
}
