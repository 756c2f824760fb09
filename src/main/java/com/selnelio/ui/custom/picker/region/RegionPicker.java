/*
 * Loads a province, city and district tree from the asset region_data.xml and uses it to drive
 * three linked wheels. The constructor parses the XML with SAX into three lookups: province name
 * to city names, city name to district names, and a city-plus-district key to zip code. initView
 * must run before any wheel event or setter; it binds the wheels, registers this object as their
 * change listener and fills them from the top down. Moving the province wheel rebuilds the city
 * wheel, which in turn rebuilds the district wheel. Each rebuild refreshes the current names and
 * zip code that the getters return.
 */
package com.selnelio.ui.custom.picker.region;

import android.content.Context;
import android.content.res.AssetManager;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.wheel.OnWheelChangedListener;
import com.selnelio.ui.custom.wheel.WheelTextView;
import com.selnelio.ui.custom.wheel.WheelView;
import com.selnelio.ui.custom.wheel.adapter.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public final class RegionPicker implements OnWheelChangedListener {

    private WheelTextView mViewProvince, mViewCity, mViewDistrict;
    /**
     * Keyed by province name; each value holds that province's city names in file order, so an
     * index here matches a city wheel position.
     */
    private Map<String, String[]> mCityDataMap;
    /**
     * Keyed by city name alone, so when two provinces share a city name, the district list parsed
     * last replaces the earlier one.
     */
    private Map<String, String[]> mDistrictDataMap;
    /**
     * Keyed by zipKey(city, district); a duplicate pair keeps the zip code parsed last.
     */
    private Map<String, String> mZipcodeDataMap;
    /**
     * Province names in file order, matching province wheel positions; stays null if the asset
     * could not be read or parsed.
     */
    private String[] mProvinceData;

    private Context context;
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private String mCurrentZipCode;

    /**
     * Parsing happens right here, so building a picker reads and parses the whole asset on the
     * calling thread.
     */
    public RegionPicker(Context context) {
        this.mCityDataMap = new HashMap<>();
        this.mDistrictDataMap = new HashMap<>();
        this.mZipcodeDataMap = new HashMap<>();

        this.context = context;
        injectRegionData();
    }

    /**
     * The order of the three update calls matters: the province adapter must exist before
     * updateCities reads the province wheel's current item. updateCities already ends by calling
     * updateAreas, so the last call repeats that work.
     */
    public void initView(
            WheelTextView provinceView,
            WheelTextView cityView,
            WheelTextView districtView) {

        this.mViewProvince = provinceView;
        this.mViewCity = cityView;
        this.mViewDistrict = districtView;

        this.mViewProvince.addChangingListener(this);
        this.mViewCity.addChangingListener(this);
        this.mViewDistrict.addChangingListener(this);

        this.mViewProvince.setVisibleItems(7);
        this.mViewCity.setVisibleItems(7);
        this.mViewDistrict.setVisibleItems(7);

        updateProvinces();
        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are matched by identity. A province change cascades through updateCities into
        // updateAreas, while a city change rebuilds only the districts.
        if (wheel == this.mViewProvince) {
            updateCities();
        } else if (wheel == this.mViewCity) {
            updateAreas();
        } else if (wheel == this.mViewDistrict) {
            // The district list is looked up by the current city name, so that name must already
            // match the district wheel's adapter, which holds one empty entry for a city without
            // districts.
            String[] areas = this.mDistrictDataMap.get(this.mCurrentCityName);
            // newValue indexes the city's district array; for districts [A, B, C], newValue 2
            // selects C.
            this.mCurrentDistrictName = (areas == null || areas.length == 0) ? "" : areas[newValue];
            // For an empty district name the key is the city followed by a newline and nothing
            // else, which matches only a district whose name is empty, so the zip code otherwise
            // becomes null.
            this.mCurrentZipCode = this.mZipcodeDataMap.get(zipKey(this.mCurrentCityName, this.mCurrentDistrictName));
        }
    }

    /**
     * The newline separator keeps pairs apart: city "AB" with district "C" and city "A" with
     * district "BC" give different keys, as long as no name contains a newline.
     */
    private static String zipKey(String city, String district) {
        return city + "\n" + district;
    }

    private void updateProvinces() {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                this.context,
                R.layout.ui_picker_item,
                R.id.ui_tv_picker, this.mProvinceData);

        adapter.setTextColor(0xFFDBDBDB);
        // The selection on the province wheel is not reset here.
        this.mViewProvince.setViewAdapter(adapter);
    }

    private void updateCities() {
        int pCurrent = this.mViewProvince.getCurrentItem();
        this.mCurrentProvinceName = this.mProvinceData[pCurrent];

        String[] areas = this.mCityDataMap.get(this.mCurrentProvinceName);
        // A province with no cities gets one empty row, so the wheel is never empty and
        // updateAreas can still read index 0.
        if (null == areas || areas.length == 0) areas = new String[]{""};

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                this.context,
                R.layout.ui_picker_item,
                R.id.ui_tv_picker,
                areas);

        adapter.setTextColor(0xFFDBDBDB);
        this.mViewCity.setViewAdapter(adapter);
        // The selection goes back to the first row because the old index may not exist in the new
        // list. If the old index was 5 and the new province has 3 cities, updateAreas would
        // otherwise index past the end of the array.
        this.mViewCity.setCurrentItem(0);
        updateAreas();
    }


    /**
     * 根据当前的市，更新区WheelView信息
     */
    private void updateAreas() {
        // The city name comes from the lookup map rather than from the adapter. It is "" when the
        // province has no cities, and the district lookup for "" then falls back to the
        // placeholder row.
        int pCurrent = this.mViewCity.getCurrentItem();
        String[] cities = this.mCityDataMap.get(this.mCurrentProvinceName);
        this.mCurrentCityName = (cities == null || cities.length == 0) ? "" : cities[pCurrent];
        String[] areas = this.mDistrictDataMap.get(this.mCurrentCityName);

        if (areas == null || areas.length == 0) areas = new String[]{""};
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                this.context,
                R.layout.ui_picker_item,
                R.id.ui_tv_picker,
                areas);

        adapter.setTextColor(0xFFDBDBDB);
        this.mViewDistrict.setViewAdapter(adapter);
        // The district list always has at least one row, so after this reset the first row gives
        // the current district name and zip code.
        this.mViewDistrict.setCurrentItem(0);
        this.mCurrentDistrictName = areas[this.mViewDistrict.getCurrentItem()];
        this.mCurrentZipCode = this.mZipcodeDataMap.get(zipKey(this.mCurrentCityName, this.mCurrentDistrictName));
    }

    /**
     * 解析省市区的XML数据
     */
    private void injectRegionData() {
        final AssetManager assetManager = this.context.getAssets();
        try {
            // The asset name is fixed, so the data file must ship in the app's assets under
            // exactly this name.
            InputStream input = assetManager.open("region_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            saxParser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            if (provinceList != null) {
                // 初始化默认选中的省、市、区
                if (!provinceList.isEmpty()) {
                    this.mCurrentProvinceName = provinceList.get(0).getName();
                    List<CityModel> cityList = provinceList.get(0).getCityList();
                    if (cityList != null && !cityList.isEmpty()) {
                        this.mCurrentCityName = cityList.get(0).getName();
                        List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                        if (!districtList.isEmpty()) {
                            this.mCurrentDistrictName = districtList.get(0).getName();
                            this.mCurrentZipCode = districtList.get(0).getZipcode();
                        }
                    }
                }
                // Walks provinces, cities and districts in file order to fill the three lookup
                // maps and the province array.
                this.mProvinceData = new String[provinceList.size()];
                for (int i = 0; i < provinceList.size(); i++) {
                    // 遍历所有省的数据
                    this.mProvinceData[i] = provinceList.get(i).getName();
                    List<CityModel> cityList = provinceList.get(i).getCityList();

                    String[] cityNames = new String[cityList.size()];
                    for (int j = 0; j < cityList.size(); j++) {
                        // 遍历省下面的所有市的数据
                        cityNames[j] = cityList.get(j).getName();
                        List<DistrictModel> districtList = cityList.get(j).getDistrictList();

                        String[] districtNames = new String[districtList.size()];
                        DistrictModel[] districts = new DistrictModel[districtList.size()];
                        for (int k = 0; k < districtList.size(); k++) {
                            // 遍历市下面所有区/县的数据
                            DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                            // 区/县对于的邮编，保存到mZipcodeDataMap
                            this.mZipcodeDataMap.put(zipKey(cityNames[j], districtList.get(k).getName()), districtList.get(k).getZipcode());
                            districts[k] = districtModel;
                            districtNames[k] = districtModel.getName();
                        }

                        // 市-区/县的数据，保存到mDistrictDataMap
                        this.mDistrictDataMap.put(cityNames[j], districtNames);
                    }

                    // 省-市的数据，保存到mCityDataMap
                    this.mCityDataMap.put(provinceList.get(i).getName(), cityNames);
                }
            }
        } catch (Throwable e) {
            // Any failure, including an Error, is only printed. The maps keep whatever was added
            // before it, and the province array may still be null.
            e.printStackTrace();
        }
    }

    // 获取当前省
    public String getProvince() {
        return this.mCurrentProvinceName;
    }

    // 获取当前市
    public String getCity() {
        return this.mCurrentCityName;
    }

    // 获取当前区/县
    public String getDistrict() {
        return this.mCurrentDistrictName;
    }

    // 获取当前区/县的邮编
    public String getZipCode() {
        return this.mCurrentZipCode;
    }

    // 设置地区信息
    public void setmCurrentProvinceName(String pName) {
        // Matching is exact and stops at the first hit; an unknown name changes nothing. Call the
        // three setters in order (province, then city, then district), because each one looks up
        // its list under the name set by the one before.
        for (int i = 0; i < this.mProvinceData.length; i++) {
            if (this.mProvinceData[i].equals(pName)) {
                this.mViewProvince.setCurrentItem(i);
                this.mCurrentProvinceName = pName;
                break;
            }
        }
    }

    public void setmCurrentCityName(String pCity) {
        // mCurrentProvinceName must be a key of mCityDataMap, or cities is null here.
        String[] cities = this.mCityDataMap.get(this.mCurrentProvinceName);
        for (int i = 0; i < cities.length; i++) {
            if (cities[i].equals(pCity)) {
                this.mViewCity.setCurrentItem(i);
                this.mCurrentCityName = pCity;
                break;
            }
        }
    }

    public void setmCurrentDistrictName(String pDistrict) {
        // mCurrentCityName must be a key of mDistrictDataMap, or districts is null here.
        String[] districts = this.mDistrictDataMap.get(this.mCurrentCityName);
        for (int i = 0; i < districts.length; i++) {
            if (districts[i].equals(pDistrict)) {
                this.mViewDistrict.setCurrentItem(i);
                this.mCurrentDistrictName = pDistrict;
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Produces text such as "{province: P; city: C; district: D; zip code: null}", where null
        // appears for any value never set.
        return "{"
                + "province: " + getProvince() + "; "
                + "city: " + getCity() + "; "
                + "district: " + getDistrict() + "; "
                + "zip code: " + getZipCode()
                + "}";
    }
}
