package com.obvotix.jiaxin.profile.data;

import java.util.List;

/**
 * One page of members; total counts all of them.
 */
public class MemberListWrapper {
    private List<MemberInfo> list;
    private int total;

    public List<MemberInfo> getList() {
        return list;
    }

    public void setList(List<MemberInfo> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
