package com.obvotix.jiaxin.profile.data;

import java.util.List;

/**
 * The ids of the devices a member may use.
 */
public class MemberDeviceListWrapper {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
