package com.obvotix.jiaxin.profile.data;

/**
 * A member of the user's home. account is the phone number or email the member was added by; name
 * is the name the user gave the member.
 */
public class MemberInfo {
    private String userId;
    private String name;
    private String account;
    // 列表中的选中状态
    private boolean isCheck;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
