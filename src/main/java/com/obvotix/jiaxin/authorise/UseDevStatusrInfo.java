/*
 * Serializable holder for a single DevStatusrInfo kept under the name device, with a plain getter
 * and setter.
 */
package com.obvotix.jiaxin.authorise;

import java.io.Serializable;

public class UseDevStatusrInfo implements Serializable {
    private DevStatusrInfo device;

    public DevStatusrInfo getDevice() {
        return device;
    }

    public void setDevice(DevStatusrInfo device) {
        this.device = device;
    }
}
