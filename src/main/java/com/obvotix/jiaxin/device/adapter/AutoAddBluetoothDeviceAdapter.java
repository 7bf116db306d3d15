/*
 * Keeps the list of scanned Bluetooth devices for a ListView, keyed by MAC address. addDevice
 * replaces an earlier entry with the same address, and clearScanDevice keeps only the connected
 * ones before a new scan. Each row's button calls the listener to connect or disconnect, according
 * to the connection state read when the row was drawn.
 */
package com.obvotix.jiaxin.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.obvotix.jiaxin.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The devices found by the Bluetooth scan of the add-device screen: name, address and a button
 * that connects (or disconnects a connected one). A device is listed once, by its address.
 */
public class AutoAddBluetoothDeviceAdapter extends BaseAdapter {

    public interface OnDeviceClickListener {
        void onConnect(BleDevice bleDevice);

        void onDisConnect(BleDevice bleDevice);

        void onDetail(BleDevice bleDevice);
    }

    private final Context context;
    private final List<BleDevice> bleDeviceList = new ArrayList<>();
    /**
     * While this is null, button taps do nothing.
     */
    private OnDeviceClickListener listener;

    public AutoAddBluetoothDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    /** Adds the device, or moves it to the end when it is listed already. */
    public void addDevice(BleDevice bleDevice) {
        // Removing by MAC first stops a device seen again in a scan from being listed twice. The
        // list changes without notifying the view, so the caller must refresh it.
        removeDevice(bleDevice);
        bleDeviceList.add(bleDevice);
    }

    public void removeDevice(BleDevice bleDevice) {
        Iterator<BleDevice> iterator = bleDeviceList.iterator();
        while (iterator.hasNext()) {
            // Every entry with the same MAC is removed.
            if (iterator.next().getMac().equals(bleDevice.getMac())) {
                iterator.remove();
            }
        }
    }

    /** Drops the devices that are not connected. */
    public void clearScanDevice() {
        Iterator<BleDevice> iterator = bleDeviceList.iterator();
        while (iterator.hasNext()) {
            // Keeps connected devices across a new scan, so they stay on screen.
            if (!BleManager.getInstance().isConnected(iterator.next())) {
                iterator.remove();
            }
        }
    }

    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent's layout params but not attached; the ListView adds the
            // view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_auto_add_bluetooth_device, parent, false);
        }
        TextView nameTV = convertView.findViewById(R.id.tv_ble_name);
        TextView macTV = convertView.findViewById(R.id.tv_ble_mac);
        Button connectBtn = convertView.findViewById(R.id.btn_ble_connect);
        final BleDevice bleDevice = getItem(position);
        // Read on each draw and captured by the listener, so the label and the action agree as of
        // that draw.
        final boolean connected = BleManager.getInstance().isConnected(bleDevice);
        nameTV.setText(bleDevice.getName());
        macTV.setText(bleDevice.getMac());
        connectBtn.setText(connected ? R.string.ble_disconnect : R.string.ble_connect);
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onDisConnect(bleDevice);
                } else {
                    listener.onConnect(bleDevice);
                }
            }
        });
        return convertView;
    }
}
