/*
 * Response envelope extending Result whose JSON "data" object Gson reads into a page of
 * GoodsCollectionInfo items, which getGoodsPage returns.
 */
package com.obvotix.jiaxin.profile.data;

import com.google.gson.annotations.SerializedName;
import com.obvotix.jiaxin.data.BasePage;
import com.obvotix.jiaxin.request.Result;

public class GoodsCollectionInfoWrapper extends Result {

    /**
     * The Java name differs from the JSON key, so this annotation alone binds them.
     */
    @SerializedName("data")
    private BasePage<GoodsCollectionInfo> goodsPage;

    public BasePage<GoodsCollectionInfo> getGoodsPage() {
        return goodsPage;
    }

    public void setGoodsPage(BasePage<GoodsCollectionInfo> goodsPage) {
        this.goodsPage = goodsPage;
    }
}
