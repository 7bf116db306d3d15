package com.obvotix.jiaxin.request;

import android.content.Context;
import android.util.Log;

import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.request.TGResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts the server's answers: a Result with code 1 (RESULT_CODE_SUCCESS) goes to
 * onRequestSuccess, any other code to onRequestError with the server's message, and a request
 * that did not get an answer to onFailure. The loading dialog of the screen is closed in each case.
 */
public class SimpleCallback<T extends TGResult> implements Callback<T> {

    private static final String TAG = "SimpleCallback";

    private final Context context;

    public SimpleCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onRequestError(response.code(), response.message(), response);
        } else if (isSuccess(body)) {
            dismissLoadingDialog();
            onRequestSuccess(response, body);
        } else {
            onRequestError(getCode(body), getMessage(body), response);
        }
    }

    protected boolean isSuccess(T body) {
        return ((Result) body).code == Result.RESULT_CODE_SUCCESS;
    }

    protected int getCode(T body) {
        return ((Result) body).code;
    }

    protected String getMessage(T body) {
        return ((Result) body).message;
    }

    public void onRequestSuccess(Response<T> response, T result) {
    }

    public void onRequestError(int code, String message, Response<T> response) {
        Log.w(TAG, "request error " + code + " " + message);
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w(TAG, "request failed", t);
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (context instanceof TGActionBarActivity) {
            ((TGActionBarActivity) context).dismissLoadingDialog();
        }
    }
}
