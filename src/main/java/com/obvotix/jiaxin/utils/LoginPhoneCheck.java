package com.obvotix.jiaxin.utils;

import android.text.TextUtils;

/**
 * Checks a phone number against its area code (digits only, without "+").
 */
public class LoginPhoneCheck {

    public static boolean checkPhone(String areaCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if ("86".equals(areaCode)) {
            // 中国大陆手机号：1开头的11位数字
            return phone.matches("1[3-9]\\d{9}");
        }
        return phone.matches("\\d{5,15}");
    }
}
