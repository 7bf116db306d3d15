package com.mn.tiger.authorize;

/**
 * Stand-in for the base framework's registration callback.
 */
public interface IRegisterCallback {

    void onRegisterSuccess(TGAuthorizeResult result);

    void onRegisterError(int code, String message);
}
