/*
 * Holds a district's name and zipcode. XmlParserHandler fills them through the two-argument
 * constructor from the element's attributes, which are null when an attribute is absent.
 */
package com.selnelio.ui.custom.picker.region;

/**
 * A district (county) and its zip code.
 */
public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
