// Stand-in for the camera SDK (a device SDK that can't be had here): in-memory store of known devices.
package com.manager.db;

import java.util.LinkedHashMap;
import java.util.Map;

public class DevDataCenter {

    private static DevDataCenter instance;

    private final Map<String, XMDevInfo> devInfos = new LinkedHashMap<>();

    public static synchronized DevDataCenter getInstance() {
        if (instance == null) {
            instance = new DevDataCenter();
        }
        return instance;
    }

    /**
     * The device stored under this id, or null when the SDK does not know it.
     */
    public synchronized XMDevInfo getDevInfo(String devId) {
        return devInfos.get(devId);
    }

    /**
     * Stores or replaces a device under its id (used by AccountManager.addDev).
     */
    public synchronized void addDevInfo(XMDevInfo info) {
        devInfos.put(info.getDevId(), info);
    }
}
