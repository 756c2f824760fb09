/*
 * Holds a province's name and its cities. XmlParserHandler gives it an empty list at the opening
 * tag and adds each city when that city closes.
 */
package com.selnelio.ui.custom.picker.region;

import java.util.List;

/**
 * A province and its cities.
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
