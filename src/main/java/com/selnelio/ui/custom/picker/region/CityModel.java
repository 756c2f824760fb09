/*
 * Holds a city's name and its districts. XmlParserHandler sets a new empty list before adding
 * districts, and both fields are null until set.
 */
package com.selnelio.ui.custom.picker.region;

import java.util.List;

/**
 * A city and its districts.
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
