package com.obvotix.jiaxin.device.data;

import java.util.List;

/**
 * One page of operation log entries, newest first; total counts all of them.
 */
public class DeviceMessageListWrapper {
    private List<DeviceMessageInfo> list;
    private int total;

    public List<DeviceMessageInfo> getList() {
        return list;
    }

    public void setList(List<DeviceMessageInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
