package com.obvotix.jiaxin.device.data;

/**
 * A camera's cloud state: status is "online" or "offline".
 */
public class ServerDeviceInfo {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
