// Stand-in for FastBle's BleGattCallback (com.clj.fastble): connection events, on the main thread.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    /** Every attempt failed (after the configured reconnects) or timed out. */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /** Connected, with the services discovered. */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** A connected device went away; isActiveDisConnected is true after BleManager.disconnect. */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
