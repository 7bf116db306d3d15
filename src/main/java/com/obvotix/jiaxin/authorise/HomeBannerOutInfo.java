/*
 * Wraps the banner list; the list is null until set, so callers must check it before iterating.
 */
package com.obvotix.jiaxin.authorise;

import java.util.List;

/**
 * The banner list (factadv/query_list).
 */
public class HomeBannerOutInfo {
    private List<HomeBannerInfo> list;

    public List<HomeBannerInfo> getList() {
        return list;
    }

    public void setList(List<HomeBannerInfo> list) {
        this.list = list;
    }
}
