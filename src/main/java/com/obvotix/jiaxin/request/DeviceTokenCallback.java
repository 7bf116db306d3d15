/*
 * Overrides the three hooks that SimpleCallback.onResponse uses to read a body, so a DeviceResult
 * answer is sorted by its own code and message, while the rest of the flow is inherited. T must be
 * a DeviceResult at runtime, or each hook throws ClassCastException.
 */
package com.obvotix.jiaxin.request;

import android.content.Context;

import com.mn.tiger.request.TGResult;

/**
 * SimpleCallback for the DeviceResult answers, whose success code is 2000.
 */
public class DeviceTokenCallback<T extends TGResult> extends SimpleCallback<T> {

    public DeviceTokenCallback(Context context) {
        super(context);
    }

    @Override
    protected boolean isSuccess(T body) {
        return ((DeviceResult) body).code == DeviceResult.RESULT_CODE_SUCCESS;
    }

    @Override
    protected int getCode(T body) {
        return ((DeviceResult) body).code;
    }

    @Override
    protected String getMessage(T body) {
        return ((DeviceResult) body).message;
    }
}
