/*
 * Sends Wi-Fi credentials to a device over Bluetooth LE with FastBle as a chain of callbacks.
 * bleGoGo checks the bean, then setMtu runs, then doNotify on the new MTU, and the Wi-Fi frame is
 * written once notifications are on. A device notification whose fourth byte is zero then triggers
 * the reset frame, and a successful reset write calls the bean's callback. Every step reads its
 * device, UUIDs and credentials from the one BleHelperBean passed down the chain.
 */
package com.obvotix.jiaxin.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public class BluetoothHelper {

    // ========================配网相关===========================

    public void bleGoGo(BleHelperBean bleHelperBean) {
        // The UUIDs are not checked here, so the bean must carry them before this call.
        if(bleHelperBean == null || bleHelperBean.getMBleDevice() == null || TextUtils.isEmpty(bleHelperBean.getSsid()) ||
            TextUtils.isEmpty(bleHelperBean.getPwd())){
            return;
        }
        // The MTU request comes first, then the notify subscription; the Wi-Fi frame is written
        // only once notifications are on.
        setMtu(bleHelperBean);
    }



    private void setMtu(BleHelperBean bleHelperBean){
        // 512 is only a request; onMtuChanged reports the negotiated value, and the chain
        // continues whatever that value is.
        BleManager.getInstance().setMtu(bleHelperBean.getMBleDevice(), 512, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.e("BleDebug", "[onMtuChanged]: " + mtu);

                doNotify(bleHelperBean);
            }
        });
    }



    /**
     * Frame layout is 0xff, 0x01, SSID length, password length, then the SSID bytes and the
     * password bytes; for example SSID "ab" and password "1234" give ff 01 02 04 61 62 31 32 33
     * 34, ten bytes in all.
     */
    private byte[] getWriteWifiInfoBytes(String ssidHexStr, String pwdHexStr) {
        byte[] ssid = Hex2Bytes(ssidHexStr);
        byte[] pwd = Hex2Bytes(pwdHexStr);
        byte[] data = new byte[4 + ssid.length + pwd.length];
        try {
            data[0] = (byte) 0xff;
            data[1] = 0x01;
            // The cast keeps only the low eight bits, so lengths above 127 read as negative signed
            // bytes and lengths above 255 wrap around.
            data[2] = (byte) ssid.length;
            data[3] = (byte) pwd.length;
            byte[] ssidPP = byteMerger(ssid, pwd);
            int i = 0;
            for (byte da : ssidPP) {
                data[4 + i] = da;
                i++;
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Concatenates bt1 followed by bt2 into a new array; the inputs are left untouched.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Parses two hex digits per output byte, so "4142" gives {0x41, 0x42}. An odd-length string
     * makes the last two-character read run past the end and throw.
     */
    public byte[] Hex2Bytes(String source) {
        byte[] sourceBytes = source.getBytes();
        long bytesOfHexLength = sourceBytes.length;
        byte[] sourceBytesAfterDeal = new byte[(int) (bytesOfHexLength / 2)];
        for (int i = 0; i < bytesOfHexLength; i += 2) {
            String megerStr = new String(sourceBytes, i, 2);
            sourceBytesAfterDeal[i / 2] = (byte) Integer.parseInt(megerStr, 16);
        }
        return sourceBytesAfterDeal;
    }

    /**
     * Turns each byte of the string's default-charset encoding into two uppercase hex digits, so
     * "A" gives "41". The output is always of even length, which keeps Hex2Bytes within bounds.
     */
    public String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Three-byte frame 0xff, 0x02, 0; the 0x02 in its second byte is what onWriteSuccess uses to
     * tell it from the Wi-Fi frame.
     */
    private byte[] getWriteBleDeviceResetByte() {
        byte[] data = new byte[3];
        data[0] = (byte) 0xff;
        data[1] = 0x02;
        data[2] = 0;
        return data;
    }

    private void writeBle(BleHelperBean bleHelperBean, byte[] data) {
        // Passing false for split makes FastBle send the whole frame in a single write instead of
        // packets, which is why the MTU is raised first.
        BleManager.getInstance().write(
                bleHelperBean.getMBleDevice(),
                bleHelperBean.getServiceUUID(),
                bleHelperBean.getWriteUUID(),
                data,
                false,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // the written bytes may carry the Wi-Fi password, so only the size is logged
                        Log.e("BleDebug", "[onWriteSuccess]: " + (justWrite == null ? 0 : justWrite.length) + " bytes");
                        // Success is the reset frame written, which follows the device's status
                        // reply; the Wi-Fi frame alone is not.
                        if (data[1] == 0x02 && bleHelperBean.getCallback() != null) {
                            // data is the frame captured by this writeBle call, so each write's
                            // callback checks its own frame.
                            bleHelperBean.getCallback().onSuccess();
                        }
                    }
                });
    }


    private void doNotify(BleHelperBean bleHelperBean) {
        BleManager.getInstance().notify(
                bleHelperBean.getMBleDevice(),
                bleHelperBean.getServiceUUID(),
                bleHelperBean.getNotifyUUID(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        // The credentials go through str2HexStr and then Hex2Bytes, so they come
                        // back as their raw encoded bytes.
                        writeBle(bleHelperBean, getWriteWifiInfoBytes(str2HexStr(bleHelperBean.getSsid()), str2HexStr(bleHelperBean.getPwd())));
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Only a notification whose fourth byte is zero leads to the reset write;
                        // any other value is ignored, and a notification shorter than four bytes
                        // throws.
                        if (data[3] == 0) {
                            Log.e("BleDebug", "onCharacteristicChanged: " + HexUtil.formatHexString(data, true));
                            writeBle(bleHelperBean, getWriteBleDeviceResetByte());
                        }
                    }
                });
    }

    /**
     * Package-private, so it can be implemented only within this package.
     */
    interface Callback {
        void onSuccess();
    }

    /**
     * Carries everything one provisioning run needs; callback is not parceled, so a bean rebuilt
     * from a Parcel has a null callback and gets no success signal.
     */
    public static class BleHelperBean implements Parcelable {

        private BleDevice mBleDevice;
        private String ssid;
        private String pwd;
        private String serviceUUID;
        private String notifyUUID;
        private String writeUUID;
        private Callback callback;

        public BleHelperBean() {
        }

        /**
         * Fields must be read in the same order that writeToParcel writes them, or the strings
         * land in the wrong fields.
         */
        protected BleHelperBean(Parcel in) {
            mBleDevice = in.readParcelable(BleDevice.class.getClassLoader());
            ssid = in.readString();
            pwd = in.readString();
            serviceUUID = in.readString();
            notifyUUID = in.readString();
            writeUUID = in.readString();
        }

        public BleDevice getMBleDevice() {
            return mBleDevice;
        }

        public void setMBleDevice(BleDevice mBleDevice) {
            this.mBleDevice = mBleDevice;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getServiceUUID() {
            return serviceUUID;
        }

        public void setServiceUUID(String serviceUUID) {
            this.serviceUUID = serviceUUID;
        }

        public String getNotifyUUID() {
            return notifyUUID;
        }

        public void setNotifyUUID(String notifyUUID) {
            this.notifyUUID = notifyUUID;
        }

        public String getWriteUUID() {
            return writeUUID;
        }

        public void setWriteUUID(String writeUUID) {
            this.writeUUID = writeUUID;
        }

        public Callback getCallback() {
            return callback;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mBleDevice, flags);
            dest.writeString(ssid);
            dest.writeString(pwd);
            dest.writeString(serviceUUID);
            dest.writeString(notifyUUID);
            dest.writeString(writeUUID);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's Parcelable mechanism finds this field by its name to rebuild beans.
         */
        public static final Creator<BleHelperBean> CREATOR = new Creator<BleHelperBean>() {
            @Override
            public BleHelperBean createFromParcel(Parcel in) {
                return new BleHelperBean(in);
            }

            @Override
            public BleHelperBean[] newArray(int size) {
                return new BleHelperBean[size];
            }
        };
    }

}
