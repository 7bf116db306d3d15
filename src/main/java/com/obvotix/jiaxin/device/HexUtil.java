package com.obvotix.jiaxin.device;

/**
 * Hex text of raw Bluetooth data, for the logs.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case hex digits a byte, e.g. {0xFF, 0x01} gives "ff01", or "ff 01 " with
     * addSpace. Null gives "".
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
            if (addSpace) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
