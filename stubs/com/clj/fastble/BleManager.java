// Stand-in for FastBle's BleManager (com.clj.fastble): scan, connect, MTU, write and notify on
// Android's own Bluetooth LE classes (BluetoothLeScanner, BluetoothGatt). Every callback runs on the
// main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("MissingPermission")
public class BleManager {

    private static final String TAG = "FastBle";
    /** Client Characteristic Configuration descriptor, written to switch notifications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Bytes per packet when a write is split. */
    private static final int PACKET_SIZE = 20;

    private static final BleManager INSTANCE = new BleManager();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (context != application) {
            // a new application (process): scans and connections of an earlier one are gone
            scanCallback = null;
            bleScanCallback = null;
            scanResults.clear();
            connections.clear();
            mainHandler = new Handler(Looper.getMainLooper());
        }
        context = application;
        BluetoothManager manager = application.getSystemService(BluetoothManager.class);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /** After a failed connection attempt, try count more times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /** A connection attempt not done after this many ms fails. */
    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** An MTU request, write or notify subscription not answered after this many ms fails. */
    public BleManager setOperateTimeout(int time) {
        operateTimeout = time;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ------------------------------------------------------------------ scan

    /** Scans for devices that pass the scan rule, until its timeout or cancelScan(). */
    public void scan(BleScanCallback callback) {
        runOnMain(() -> {
            BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner == null || scanCallback != null) {
                callback.onScanStarted(false);
                return;
            }
            scanResults.clear();
            bleScanCallback = callback;
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    runOnMain(() -> onFound(this, result));
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    runOnMain(() -> {
                        for (ScanResult result : results) {
                            onFound(this, result);
                        }
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    log("scan failed: " + errorCode);
                    runOnMain(() -> {
                        if (scanCallback == this) {
                            cancelScan();
                        }
                    });
                }
            };
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(null, settings, scanCallback);
            log("scan started");
            callback.onScanStarted(true);
            if (scanRule.getScanTimeOut() > 0) {
                mainHandler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
            }
        });
    }

    private void onFound(ScanCallback from, ScanResult result) {
        if (from != scanCallback) {
            return;
        }
        BleDevice device = new BleDevice(result.getDevice(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        // Only the name rule filters results here, and startScan gets no filters. FastBle also
        // applies the scan rule's MAC and service UUIDs.
        if (!scanRule.matchesName(device.getName())) {
            return;
        }
        BleScanCallback callback = bleScanCallback;
        callback.onLeScan(device);
        for (BleDevice seen : scanResults) {
            if (seen.getMac().equals(device.getMac())) {
                return;
            }
        }
        scanResults.add(device);
        log("found " + device.getName() + " " + device.getMac());
        callback.onScanning(device);
    }

    /** Stops a running scan; its callback gets onScanFinished with the devices found. */
    public void cancelScan() {
        runOnMain(() -> {
            if (scanCallback == null) {
                return;
            }
            mainHandler.removeCallbacks(scanTimeout);
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null && adapter.isEnabled()) {
                scanner.stopScan(scanCallback);
            }
            BleScanCallback callback = bleScanCallback;
            List<BleDevice> found = new ArrayList<>(scanResults);
            scanCallback = null;
            bleScanCallback = null;
            scanResults.clear();
            log("scan finished, " + found.size() + " devices");
            callback.onScanFinished(found);
        });
    }

    // ------------------------------------------------------------------ connection

    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        // Returns nothing, unlike FastBle's connect, which returns the BluetoothGatt. It also
        // never reports onConnectFail when Bluetooth is off, which FastBle checks before
        // connecting.
        runOnMain(() -> {
            Connection old = connections.remove(bleDevice.getMac());
            if (old != null) {
                old.shutDown();
            }
            callback.onStartConnect();
            new Connection(bleDevice, callback, reConnectCount).open();
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection connection = connections.get(bleDevice.getMac());
        return connection != null && connection.connected;
    }

    /** Closes the connection; a connected device reports onDisConnected(true, ...). */
    public void disconnect(BleDevice bleDevice) {
        runOnMain(() -> {
            Connection connection = connections.remove(bleDevice.getMac());
            if (connection == null) {
                return;
            }
            boolean wasConnected = connection.connected;
            BluetoothGatt gatt = connection.gatt;
            connection.shutDown();
            if (wasConnected) {
                connection.callback.onDisConnected(true, bleDevice, gatt, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    /** The live connection to the device, or null after telling failure why there is none. */
    private Connection connected(BleDevice bleDevice, FailureSink failure) {
        Connection connection = connections.get(bleDevice.getMac());
        if (connection == null || !connection.connected) {
            failure.fail(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
            return null;
        }
        return connection;
    }

    private interface FailureSink {
        void fail(BleException exception);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
        if (serviceUuid == null || characteristicUuid == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    // ------------------------------------------------------------------ operations

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        // The requested mtu has no range check here. FastBle calls onSetMTUFailure at once for
        // values above 512 or below 23, without asking the device.
        runOnMain(() -> {
            Connection connection = connected(bleDevice, callback::onSetMTUFailure);
            if (connection == null) {
                return;
            }
            connection.mtuCallback = callback;
            mainHandler.postDelayed(connection.mtuTimeout, operateTimeout);
            if (!connection.gatt.requestMtu(mtu) && connection.mtuCallback == callback) {
                connection.mtuCallback = null;
                mainHandler.removeCallbacks(connection.mtuTimeout);
                callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "requestMtu refused"));
            }
        });
    }

    /**
     * Writes data to the characteristic. With split, data longer than 20 bytes goes out in 20-byte
     * packets, each reported by onWriteSuccess; otherwise in one write.
     */
    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data,
                      boolean split, BleWriteCallback callback) {
        runOnMain(() -> {
            Connection connection = connected(bleDevice, callback::onWriteFailure);
            if (connection == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = characteristic(connection.gatt, serviceUuid, characteristicUuid);
            if (characteristic == null || data == null || data.length == 0) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER,
                        characteristic == null ? "characteristic not found" : "no data"));
                return;
            }
            List<byte[]> packets = new ArrayList<>();
            if (split && data.length > PACKET_SIZE) {
                for (int i = 0; i < data.length; i += PACKET_SIZE) {
                    packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE)));
                }
            } else {
                packets.add(data);
            }
            Write write = new Write(connection, characteristic, packets, callback);
            connection.writes.put(characteristic.getUuid(), write);
            write.next();
        });
    }

    /** Switches notifications of the characteristic on; each new value goes to onCharacteristicChanged. */
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        runOnMain(() -> {
            Connection connection = connected(bleDevice, callback::onNotifyFailure);
            if (connection == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = characteristic(connection.gatt, serviceUuid, characteristicUuid);
            if (characteristic == null) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found"));
                return;
            }
            if (!connection.gatt.setCharacteristicNotification(characteristic, true)) {
                callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "setCharacteristicNotification refused"));
                return;
            }
            UUID uuid = characteristic.getUuid();
            connection.notifyCallbacks.put(uuid, callback);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
            if (descriptor == null) {
                callback.onNotifySuccess();
                return;
            }
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            Runnable timeout = () -> connection.notifyDone(uuid, new BleException(BleException.ERROR_CODE_TIMER, "notify timeout"));
            connection.pendingNotify.put(uuid, timeout);
            mainHandler.postDelayed(timeout, operateTimeout);
            if (!connection.gatt.writeDescriptor(descriptor)) {
                connection.notifyDone(uuid, new BleException(BleException.ERROR_CODE_GATT, "writeDescriptor refused"));
            }
        });
    }

    /** One characteristic write, sent packet by packet. */
    private final class Write {
        final Connection connection;
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int index;
        final Runnable timeout = () -> done(new BleException(BleException.ERROR_CODE_TIMER, "write timeout"));

        Write(Connection connection, BluetoothGattCharacteristic characteristic, List<byte[]> packets, BleWriteCallback callback) {
            this.connection = connection;
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
        }

        void next() {
            characteristic.setValue(packets.get(index));
            mainHandler.postDelayed(timeout, operateTimeout);
            int sentIndex = index;
            if (!connection.gatt.writeCharacteristic(characteristic) && index == sentIndex
                    && connection.writes.get(characteristic.getUuid()) == this) {
                done(new BleException(BleException.ERROR_CODE_GATT, "writeCharacteristic refused"));
            }
        }

        /** The current packet was answered: status GATT_SUCCESS sends the next one. */
        void written(int status) {
            mainHandler.removeCallbacks(timeout);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                done(new BleException(BleException.ERROR_CODE_GATT, "write failed, status " + status));
                return;
            }
            byte[] packet = packets.get(index);
            index++;
            if (index >= packets.size()) {
                connection.writes.remove(characteristic.getUuid());
            }
            callback.onWriteSuccess(index, packets.size(), packet);
            if (index < packets.size() && connection.writes.get(characteristic.getUuid()) == this) {
                next();
            }
        }

        void done(BleException exception) {
            mainHandler.removeCallbacks(timeout);
            if (connection.writes.get(characteristic.getUuid()) == this) {
                connection.writes.remove(characteristic.getUuid());
                callback.onWriteFailure(exception);
            }
        }
    }

    /** One connection attempt to one device, and, once connected, the connection itself. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final int retriesLeft;
        BluetoothGatt gatt;
        boolean connected;
        /** Set once this attempt is over; later events from its BluetoothGatt are ignored. */
        boolean closed;
        final Runnable connectTimeout = () -> failed(new BleException(BleException.ERROR_CODE_TIMER, "connect timeout"));

        BleMtuChangedCallback mtuCallback;
        final Runnable mtuTimeout = () -> mtuDone(0, new BleException(BleException.ERROR_CODE_TIMER, "set mtu timeout"));
        final Map<UUID, Write> writes = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, Runnable> pendingNotify = new HashMap<>();

        Connection(BleDevice device, BleGattCallback callback, int retriesLeft) {
            this.device = device;
            this.callback = callback;
            this.retriesLeft = retriesLeft;
        }

        void open() {
            connections.put(device.getMac(), this);
            mainHandler.postDelayed(connectTimeout, connectOverTime);
            log("connecting " + device.getMac());
            BluetoothGatt opened = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), this,
                    BluetoothDevice.TRANSPORT_LE);
            if (opened == null) {
                failed(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt returned null"));
            } else if (closed) {
                opened.close();
            } else if (gatt == null) {
                gatt = opened;
            }
        }

        /** Ends this attempt or connection quietly: no callback. */
        void shutDown() {
            closed = true;
            connected = false;
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(mtuTimeout);
            for (Write write : writes.values()) {
                mainHandler.removeCallbacks(write.timeout);
            }
            for (Runnable timeout : pendingNotify.values()) {
                mainHandler.removeCallbacks(timeout);
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        /** This attempt failed: try again while retries are left, else report the failure. */
        void failed(BleException exception) {
            if (closed) {
                return;
            }
            log("connect failed: " + exception);
            shutDown();
            if (connections.get(device.getMac()) == this) {
                connections.remove(device.getMac());
            } else {
                return;
            }
            if (retriesLeft > 0) {
                Connection retry = new Connection(device, callback, retriesLeft - 1);
                connections.put(device.getMac(), retry);
                mainHandler.postDelayed(() -> {
                    if (!retry.closed) {
                        retry.open();
                    }
                }, reConnectInterval);
            } else {
                callback.onConnectFail(device, exception);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            runOnMain(() -> {
                if (closed) {
                    return;
                }
                gatt = g;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!connected && !g.discoverServices()) {
                        failed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices refused"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (connected) {
                        log("disconnected " + device.getMac() + ", status " + status);
                        shutDown();
                        connections.remove(device.getMac());
                        callback.onDisConnected(false, device, g, status);
                    } else {
                        failed(new BleException(BleException.ERROR_CODE_GATT, "connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            runOnMain(() -> {
                if (closed || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed(new BleException(BleException.ERROR_CODE_GATT, "service discovery failed, status " + status));
                    return;
                }
                gatt = g;
                connected = true;
                mainHandler.removeCallbacks(connectTimeout);
                log("connected " + device.getMac());
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            runOnMain(() -> mtuDone(mtu, status == BluetoothGatt.GATT_SUCCESS ? null
                    : new BleException(BleException.ERROR_CODE_GATT, "set mtu failed, status " + status)));
        }

        void mtuDone(int mtu, BleException exception) {
            BleMtuChangedCallback cb = mtuCallback;
            if (closed || cb == null) {
                return;
            }
            mtuCallback = null;
            mainHandler.removeCallbacks(mtuTimeout);
            if (exception == null) {
                cb.onMtuChanged(mtu);
            } else {
                cb.onSetMTUFailure(exception);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            runOnMain(() -> {
                Write write = writes.get(characteristic.getUuid());
                if (!closed && write != null) {
                    write.written(status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!CCCD.equals(descriptor.getUuid())) {
                return;
            }
            UUID uuid = descriptor.getCharacteristic().getUuid();
            runOnMain(() -> notifyDone(uuid, status == BluetoothGatt.GATT_SUCCESS ? null
                    : new BleException(BleException.ERROR_CODE_GATT, "notify failed, status " + status)));
        }

        void notifyDone(UUID uuid, BleException exception) {
            Runnable timeout = pendingNotify.remove(uuid);
            BleNotifyCallback cb = notifyCallbacks.get(uuid);
            if (closed || timeout == null || cb == null) {
                return;
            }
            mainHandler.removeCallbacks(timeout);
            if (exception == null) {
                cb.onNotifySuccess();
            } else {
                notifyCallbacks.remove(uuid);
                cb.onNotifyFailure(exception);
            }
        }

        /** Android 13 and later. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value.clone());
        }

        /** Before Android 13. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            changed(characteristic.getUuid(), value == null ? new byte[0] : value.clone());
        }

        private void changed(UUID uuid, byte[] value) {
            runOnMain(() -> {
                BleNotifyCallback cb = notifyCallbacks.get(uuid);
                if (!closed && cb != null) {
                    cb.onCharacteristicChanged(value);
                }
            });
        }
    }
}
