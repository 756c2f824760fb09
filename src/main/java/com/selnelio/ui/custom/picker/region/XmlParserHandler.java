/*
 * Builds the province, city and district tree during a SAX parse. startElement opens a province or
 * city and adds each district to the open city. endElement attaches a closed city to the open
 * province, and a closed province to the list that getDataList returns.
 */
package com.selnelio.ui.custom.picker.region;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region data: &lt;province name&gt; elements holding &lt;city name&gt; elements holding
 * &lt;district name zipcode/&gt; elements.
 */
public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        // This is the live list, and a province appears in it only after its closing tag.
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // localName is empty when the parser is not namespace-aware, so qName is used then.
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new ProvinceModel();
            province.setName(attributes.getValue("name"));
            province.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(tag)) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            city.setDistrictList(new ArrayList<DistrictModel>());
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        // A city outside a province is dropped along with its districts.
        if ("city".equals(tag) && province != null && city != null) {
            province.getCityList().add(city);
            city = null;
        } else if ("province".equals(tag) && province != null) {
            provinceList.add(province);
            province = null;
        }
    }
}
