// Stand-in for FastBle's BleScanCallback (com.clj.fastble): scan events, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    /** success is false when no scan could be started (Bluetooth off, or a scan already runs). */
    public abstract void onScanStarted(boolean success);

    /** Every advertisement of a device that passes the scan rule. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device that passes the scan rule, once per scan, when it is first seen. */
    public abstract void onScanning(BleDevice bleDevice);

    /** The scan ended (timeout or cancelScan) with these devices. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
