package com.mn.tiger.authorize;

/**
 * Stand-in for the base framework's sign-in callback.
 */
public interface IAuthorizeCallback {

    void onAuthorizeSuccess(TGAuthorizeResult result);

    void onAuthorizeError(int code, String message, String detail);

    void onAuthorizeCancel();
}
