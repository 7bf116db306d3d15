/*
 * Holds a server response with a generic payload in data, plus a message and an integer status
 * code. It also names the string states and numeric codes that getCode and the state strings are
 * compared against. Unlike Result, its success code is 2000 rather than 1, and its dialog code is
 * 200 rather than 202.
 */
package com.obvotix.jiaxin.request;

import com.mn.tiger.request.TGResult;

public class DeviceResult<T> extends TGResult {
    public T data;
    /**
     * Starts as an empty string, so a response that never sets a message returns "" rather than
     * null, unless setMessage is passed null.
     */
    public String message = "";

    public int code;

    public T getData() {
        return data;
    }

    public void setData(T result) {
        this.data = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    // 状态
    public static final String SUCCESS = "success";
    public static final String EXPIRED = "expire";
    public static final String FAILED = "fail";

    /**
     * These are for comparison with getCode. An unset code stays at the int default of 0, which
     * equals RESULT_CODE_FAILED, so a response that never sets it reads as failed.
     */
    public static final int RESULT_CODE_SUCCESS = 2000;
    public static final int RESULT_CODE_DIALOG_200 = 200;
    public static final int RESULT_CODE_RELOGIN_205 = 205;
    public static final int RESULT_CODE_RELOGIN_300 = 300;
    public static final int RESULT_CODE_IDENTITY_LESS_THAN_16 = 700;
    public static final int RESULT_CODE_FAILED = 0;
    public static final int RESULT_CODE_FAILD_500 = 500;
    public static final int RESULT_CODE_FAILD_600 = 600;
    public static final int RESULT_CODE_FAILD_601 = 601;
    public static final int RESULT_CODE_FAILD_607 = 607;
    public static final int RESULT_CODE_FAILD_608 = 608;
    public static final int RESULT_CODE_FAILD_609 = 609;
    public static final int RESULT_CODE_FAILD_701 = 701;
    public static final int RESULT_CODE_FAILD_801 = 801;

    @Override
    public String getRawData() {
        return null;
    }

    @Override
    public void setRawData(String rawData) {

    }
}
