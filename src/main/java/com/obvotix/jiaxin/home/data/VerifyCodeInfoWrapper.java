/*
 * Holds a single VerifyCodeInfo reference through a plain getter and setter, nothing more.
 */
package com.obvotix.jiaxin.home.data;

public class VerifyCodeInfoWrapper {
    private VerifyCodeInfo verifyCodeInfo;

    public VerifyCodeInfo getVerifyCodeInfo() {
        return verifyCodeInfo;
    }

    public void setVerifyCodeInfo(VerifyCodeInfo verifyCodeInfo) {
        this.verifyCodeInfo = verifyCodeInfo;
    }
}
