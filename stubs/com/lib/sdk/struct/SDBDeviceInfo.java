// Stand-in for the camera SDK (a device SDK that can't be had here): a device's stored record.
package com.lib.sdk.struct;

/**
 * Text fields are fixed-size NUL-terminated UTF-8 byte arrays, written with com.basic.G.SetValue.
 */
public class SDBDeviceInfo {
    /** Serial number (device id). */
    public byte[] st_0_Devmac = new byte[64];
    /** Device name. */
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_4_loginName = new byte[64];
    public byte[] st_5_loginPsw = new byte[64];
    public int st_7_nType;
}
