package com.obvotix.jiaxin.authorise;

/**
 * The login answer: the token that later requests carry, and the id of the user it belongs to.
 */
public class UserAuthorizeData {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
