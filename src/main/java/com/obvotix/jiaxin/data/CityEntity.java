package com.obvotix.jiaxin.data;

/**
 * One entry of the area code list (res/raw/area_code.json): the country or region name and its
 * dialling code with "+", e.g. "+86".
 */
public class CityEntity {

    private String name;

    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
