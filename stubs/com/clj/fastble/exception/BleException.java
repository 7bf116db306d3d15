// Stand-in for FastBle's BleException (com.clj.fastble): why a Bluetooth LE operation failed.
package com.clj.fastble.exception;

import java.io.Serializable;

public class BleException implements Serializable {

    /** The operation did not finish within the configured time. */
    public static final int ERROR_CODE_TIMER = 100;
    /** The Bluetooth stack refused or reported a failed GATT operation. */
    public static final int ERROR_CODE_GATT = 101;
    /** Anything else: not connected, no such characteristic, Bluetooth off. */
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
