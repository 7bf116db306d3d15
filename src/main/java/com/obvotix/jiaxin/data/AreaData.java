/*
 * Holds the two city lists of an area response as Gson fills them: the JSON key "citys" lands in
 * allCitys, while topCitys is matched by its own field name.
 */
package com.obvotix.jiaxin.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaData {

    /**
     * 热门城市
     */
    private List<CityEntity> topCitys;
    /**
     * 全国的城市
     */
    @SerializedName("citys")
    private List<CityEntity> allCitys;

    public List<CityEntity> getTopCitys() {
        return topCitys;
    }

    public void setTopCitys(List<CityEntity> topCitys) {
        this.topCitys = topCitys;
    }

    public List<CityEntity> getAllCitys() {
        return allCitys;
    }

    public void setAllCitys(List<CityEntity> allCitys) {
        this.allCitys = allCitys;
    }

}
