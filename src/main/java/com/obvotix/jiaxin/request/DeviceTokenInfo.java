package com.obvotix.jiaxin.request;

/**
 * The token that the device status calls (DeviceService.getDeviceState) carry in their path.
 */
public class DeviceTokenInfo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
