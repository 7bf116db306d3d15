// Stand-in for the camera SDK (a device SDK that can't be had here): device login, PTZ, rename, Wi-Fi quick set-up, LAN search and players.
package com.manager.device;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.basic.G;
import com.lib.sdk.bean.PtzCtrlInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.account.AccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.playback.RecordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener results are posted on the main thread. msgId values are the MSG_ constants below.
 */
public class DeviceManager {

    public static final int MSG_LOGIN_DEV = 1;
    public static final int MSG_PTZ_CONTROL = 2;
    public static final int MSG_MODIFY_DEV_NAME = 3;
    /** errorId: the device is not known to the SDK (not added through AccountManager.addDev). */
    public static final int ERROR_NO_DEV = -1;

    public interface OnDevManagerListener {
        void onSuccess(String devId, int msgId, Object result);

        void onFailed(String devId, int msgId, String jsonName, int errorId);
    }

    public interface OnSearchLocalDevListener {
        void onSearchLocalDevResult(List<XMDevInfo> devices);
    }

    private static DeviceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The Wi-Fi last handed to a camera in its set-up mode. */
    private String quickSetSsid;
    private String quickSetPwd;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * A player for devId whose window is put into playView (replacing an earlier player there).
     */
    public MonitorManager createMonitorPlayer(ViewGroup playView, String devId) {
        return new MonitorManager(playView, devId);
    }

    /** A player of devId's card recordings whose window is put into playView, as createMonitorPlayer. */
    public RecordManager createRecordPlayer(ViewGroup playView, String devId) {
        return new RecordManager(playView, devId);
    }

    /**
     * Logs in with the given account; there is no real device to refuse it, so it succeeds and, for
     * a known device, the login name and password are kept in its record.
     */
    public void loginDev(final String devId, String userName, String password, final OnDevManagerListener listener) {
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        if (info != null && info.getSdbDevInfo() != null) {
            SDBDeviceInfo sdb = info.getSdbDevInfo();
            G.SetValue(sdb.st_4_loginName, userName);
            G.SetValue(sdb.st_5_loginPsw, password);
        }
        if (listener != null) {
            handler.post(() -> listener.onSuccess(devId, MSG_LOGIN_DEV, null));
        }
    }

    /** There is no camera head to move: the command is accepted as sent. */
    public void devPTZControl(final PtzCtrlInfoBean bean, final OnDevManagerListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onSuccess(bean.getDevId(), MSG_PTZ_CONTROL, null));
        }
    }

    /** Renames a known device in its record; an unknown one fails with ERROR_NO_DEV. */
    public void modifyDevName(final String devId, final String name, final OnDevManagerListener listener) {
        XMDevInfo info = DevDataCenter.getInstance().getDevInfo(devId);
        final boolean ok = info != null && info.getSdbDevInfo() != null;
        if (ok) {
            G.SetValue(info.getSdbDevInfo().st_1_Devname, name);
        }
        if (listener != null) {
            handler.post(() -> {
                if (ok) {
                    listener.onSuccess(devId, MSG_MODIFY_DEV_NAME, name);
                } else {
                    listener.onFailed(devId, MSG_MODIFY_DEV_NAME, "", ERROR_NO_DEV);
                }
            });
        }
    }

    /**
     * Hands the Wi-Fi name and password to a camera waiting in its set-up mode. There is no camera
     * to reach: the stand-in keeps them, then finds the cameras as searchLanDevice does.
     */
    public void startQuickSetWiFi(String ssid, String pwd, OnSearchLocalDevListener listener) {
        quickSetSsid = ssid;
        quickSetPwd = pwd;
        searchLanDevice(listener);
    }

    /**
     * The stand-in's LAN holds the cameras the SDK has been given (AccountManager.addDev), the one
     * added last first.
     */
    public void searchLanDevice(final OnSearchLocalDevListener listener) {
        if (listener != null) {
            final List<XMDevInfo> found = new ArrayList<>();
            for (String devId : AccountManager.getInstance().getDevList()) {
                found.add(0, DevDataCenter.getInstance().getDevInfo(devId));
            }
            handler.post(() -> listener.onSearchLocalDevResult(found));
        }
    }
}
