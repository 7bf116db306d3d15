/*
 * Holder for one banner's picture address, with an unchecked getter and setter.
 */
package com.obvotix.jiaxin.authorise;

/**
 * One banner picture.
 */
public class HomeBannerInfo {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
