package com.obvotix.jiaxin.authorise;

import com.obvotix.jiaxin.request.Result;

/**
 * Answer of a verification code request.
 */
public interface IVerifyCallback {

    void onSuccess(Result result);

    void onError(int errorCode, String errorMessage);
}
