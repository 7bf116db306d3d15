package com.obvotix.jiaxin.utils;

import android.util.SparseArray;

/**
 * Reads a Bluetooth LE advertisement: a row of fields [length][type][data], length counting type
 * and data. Type 0xFF holds manufacturer data: a 2-byte company id (low byte first), then the
 * maker's bytes.
 */
public class ScanRecordUtil {

    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> manufacturerData = new SparseArray<>();

    private ScanRecordUtil() {
    }

    /**
     * Never null: null or broken bytes give a record with the fields read up to the break.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        ScanRecordUtil record = new ScanRecordUtil();
        if (scanRecord == null) {
            return record;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            if (type == DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && length >= 3) {
                int companyId = ((scanRecord[pos + 2] & 0xFF) << 8) | (scanRecord[pos + 1] & 0xFF);
                byte[] data = new byte[length - 3];
                System.arraycopy(scanRecord, pos + 3, data, 0, data.length);
                record.manufacturerData.put(companyId, data);
            }
            pos += length;
        }
        return record;
    }

    /**
     * The maker's bytes advertised under the company id, or null.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerData.get(manufacturerId);
    }

    /**
     * Two upper-case hex digits a byte: {0x4A, 0x58} gives "4A58".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
