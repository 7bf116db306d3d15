/*
 * Response envelope extending Result whose JSON "data" object Gson reads into a page of
 * ProductCollectionInfo items, which getProductPage returns.
 */
package com.obvotix.jiaxin.profile.data;

import com.google.gson.annotations.SerializedName;
import com.obvotix.jiaxin.data.BasePage;
import com.obvotix.jiaxin.request.Result;

public class ProductCollectionInfoWrapper extends Result {

    /**
     * Only this annotation ties the field to the "data" key; change it and the page would no
     * longer be filled.
     */
    @SerializedName("data")
    private BasePage<ProductCollectionInfo> productPage;

    public BasePage<ProductCollectionInfo> getProductPage() {
        return productPage;
    }

    public void setProductPage(BasePage<ProductCollectionInfo> productPage) {
        this.productPage = productPage;
    }
}
