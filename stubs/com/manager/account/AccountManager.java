// Stand-in for the camera SDK (a device SDK that can't be had here): the account's device list, in memory.
package com.manager.account;

import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManager extends BaseAccountManager {

    /** msgId passed to OnAccountManagerListener for an add. */
    public static final int MSG_ADD_DEV = 1;
    /** errorId when the device has no serial number. */
    public static final int ERROR_NO_DEV_ID = -1;
    /** getDevState: the device is not in the account (or not refreshed yet). */
    public static final int DEV_STATE_OFFLINE = 0;
    /** getDevState: the device is in the account and answered the refresh. */
    public static final int DEV_STATE_ONLINE = 1;

    private static AccountManager instance;

    private final List<String> devList = new ArrayList<>();
    private final Map<String, Integer> devStates = new HashMap<>();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Ids of the devices added to the account, in the order they were added (a copy).
     */
    public synchronized List<String> getDevList() {
        return new ArrayList<>(devList);
    }

    /**
     * Adds the device to the account and to DevDataCenter; adding a known id again replaces its
     * record. A device without a serial number fails with ERROR_NO_DEV_ID.
     */
    public void addDev(final XMDevInfo info, final OnAccountManagerListener listener) {
        final boolean ok = info != null && info.getDevId() != null && info.getDevId().length() > 0;
        if (ok) {
            synchronized (this) {
                if (!devList.contains(info.getDevId())) {
                    devList.add(info.getDevId());
                }
            }
            DevDataCenter.getInstance().addDevInfo(info);
        }
        if (listener != null) {
            handler.post(() -> {
                if (ok) {
                    listener.onSuccess(MSG_ADD_DEV);
                } else {
                    listener.onFailed(MSG_ADD_DEV, ERROR_NO_DEV_ID);
                }
            });
        }
    }

    /**
     * Refreshes the state of each id: devices in the account are online, others offline. Calls
     * onUpdateDevState per id, then onUpdateCompleted, on the main thread.
     */
    public void updateAllDevStateFromServer(final List<String> devIds, final OnDevStateListener listener) {
        final List<String> ids = devIds == null ? new ArrayList<String>() : new ArrayList<>(devIds);
        synchronized (this) {
            for (String id : ids) {
                devStates.put(id, devList.contains(id) ? DEV_STATE_ONLINE : DEV_STATE_OFFLINE);
            }
        }
        if (listener != null) {
            handler.post(() -> {
                for (String id : ids) {
                    listener.onUpdateDevState(id);
                }
                listener.onUpdateCompleted();
            });
        }
    }

    /**
     * The last refreshed state of the device; DEV_STATE_OFFLINE when never refreshed.
     */
    public synchronized int getDevState(String devId) {
        Integer state = devStates.get(devId);
        return state == null ? DEV_STATE_OFFLINE : state;
    }
}
