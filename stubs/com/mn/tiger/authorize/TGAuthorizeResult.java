package com.mn.tiger.authorize;

/**
 * Stand-in for the base framework's sign-in result: holds the access token the server handed out.
 */
public class TGAuthorizeResult {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
