// Stand-in for the camera SDK (a device SDK that can't be had here): byte-array string helpers.
package com.basic;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class G {

    /**
     * Writes the UTF-8 bytes of value into the fixed-size field, NUL-terminated and zero-filled.
     * A null value clears the field; a value that does not fit is cut to length - 1 bytes.
     */
    public static void SetValue(byte[] field, String value) {
        if (field == null) {
            return;
        }
        Arrays.fill(field, (byte) 0);
        if (value == null) {
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length - 1));
    }

    /**
     * Reads a NUL-terminated UTF-8 string back from a fixed-size field.
     */
    public static String ToString(byte[] field) {
        if (field == null) {
            return "";
        }
        int end = 0;
        while (end < field.length && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, StandardCharsets.UTF_8);
    }
}
