package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.wheel.WheelTextView;
import com.selnelio.ui.custom.wheel.WheelView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Loads the region hierarchy from an asset and keeps the three wheels in step: province, then
 * city, then district.
 */
public final class RegionPicker
		implements WheelChangeListener {
	public WheelTextView provinceView;
	public WheelTextView cityView;
	public WheelTextView districtView;
	public Context context;
	public String[] provinces;
	// 解析的数据源
	public Map<String, String[]> provinceToCities = new HashMap<>();
	public Map<String, String[]> cityToDistricts = new HashMap<>();
	public Map<String, String> districtToZip = new HashMap<>();
	private final Map<String, String> zipByRegion = new HashMap<>();
	// 当前选中的省、市、区及邮编
	public String province, city, district, zipCode;

	public RegionPicker(Context context) {
		this.context = context;

		AssetManager am = this.context.getAssets();

		// Any failure is printed and swallowed, which can leave provinces null and the maps partly
		// filled.
		try {
			InputStream is = am.open("region_data.xml");

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			RegionXmlHandler handler = new RegionXmlHandler();

			sp.parse(is, handler);

			is.close();

			List<ProvinceModel> dataset = handler.getProvinces();

			// The initial selection is the first province, city and district. When a city exists,
			// its district list is expected to be non-empty.
			if (dataset != null) {
				if (!dataset.isEmpty()) {
					province = dataset.get(0).getName();

					List<CityModel> cityList = dataset.get(0).getCities();

					if (cityList != null && !cityList.isEmpty()) {
						city = cityList.get(0).getName();

						List<DistrictModel> districtList = cityList.get(0).getDistricts();

						if (!districtList.isEmpty()) {
							district = districtList.get(0).getName();
							zipCode = districtList.get(0).getZipCode();
						}
					}
				}

				provinces = new String[dataset.size()];

				for (int i = 0; i < dataset.size(); i++) {
					provinces[i] = dataset.get(i).getName();

					List<CityModel> cityList = dataset.get(i).getCities();

					String[] cities = new String[cityList.size()];

					for (int j = 0; j < cityList.size(); j++) {
						cities[j] = cityList.get(j).getName();

						List<DistrictModel> districtList = cityList.get(j).getDistricts();
						String[] districts = new String[districtList.size()];
						DistrictModel[] dis = new DistrictModel[districtList.size()];

						for (int k = 0; k < districtList.size(); k++) {
							DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipCode());

							districtToZip.put(districtList.get(k).getName(), districtList.get(k).getZipCode());
							zipByRegion.put(zipKey(dataset.get(i).getName(), cities[j], districtList.get(k).getName()), districtList.get(k).getZipCode());

							dis[k] = districtModel;
							districts[k] = districtModel.getName();
						}

						cityToDistricts.put(cities[j], districts);
					}

					provinceToCities.put(dataset.get(i).getName(), cities);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before any update method. updateCities already calls updateDistricts, so
	 * districts are refreshed twice here.
	 */
	public void bindViews(@NonNull WheelTextView provinceView, @NonNull WheelTextView cityView, @NonNull WheelTextView districtView) {
		this.provinceView = provinceView;
		this.cityView = cityView;
		this.districtView = districtView;

		this.provinceView.addChangingListener(this);
		this.cityView.addChangingListener(this);
		this.districtView.addChangingListener(this);

		this.provinceView.setVisibleItems(7);
		this.cityView.setVisibleItems(7);
		this.districtView.setVisibleItems(7);

		WheelAdapter adapter = new ArrayWheelAdapter<>(context, R.layout.ui_picker_item, R.id.ui_tv_picker, provinces);
		adapter.setTextColor(-2368549);

		this.provinceView.setViewAdapter(adapter);

		updateCities();
		updateDistricts();
	}

	public String getDistrict() {
		return district;
	}

	public String getProvince() {
		return province;
	}

	public String getZipCode() {
		return zipCode;
	}

	public final void updateDistricts() {
		int currentItem = cityView.getCurrentItem();

		// The city wheel index selects from the current province's array; a province without
		// cities gives an empty city.
		String[] cities = provinceToCities.get(province);
		city = (cities == null || cities.length == 0) ? "" : cities[currentItem];

		String[] items = cityToDistricts.get(city);

		// A single empty item keeps the wheel non-empty, so index 0 stays valid.
		if (items == null || items.length == 0) {
			items = new String[] {""};
		}

		WheelAdapter adapter = new ArrayWheelAdapter<>(context, R.layout.ui_picker_item, R.id.ui_tv_picker, items);
		adapter.setTextColor(-2368549);

		districtView.setViewAdapter(adapter);
		districtView.setCurrentItem(0);

		district = items[districtView.getCurrentItem()];
		zipCode = zipByRegion.get(zipKey(province, city, district));
	}

	public final void updateCities() {
		int currentItem = provinceView.getCurrentItem();

		province = provinces[currentItem];

		String[] items = provinceToCities.get(province);

		if (items == null || items.length == 0) {
			items = new String[] {""};
		}

		WheelAdapter adapter = new ArrayWheelAdapter<>(context, R.layout.ui_picker_item, R.id.ui_tv_picker, items);
		adapter.setTextColor(-2368549);

		cityView.setViewAdapter(adapter);
		cityView.setCurrentItem(0);

		updateDistricts();
	}

	public String getCity() {
		return city;
	}

	private static String zipKey(String province, String city, String district) {
		return province + '\u0000' + city + '\u0000' + district;
	}

	@Override
	public String toString() {
		return CommonUtils.newBuilder("{province: ").append(getProvince()).append("; city: ").append(getCity())
				.append("; district: ").append(getDistrict()).append("; zip code: ")
				.append(getZipCode()).append("}").toString();
	}

	/**
	 * A province change cascades to cities and districts, and a city change cascades to districts.
	 * A district change only reads the new index.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceView) {
			updateCities();
		} else if (wheel == cityView) {
			updateDistricts();
		} else if (wheel == districtView) {
			String[] items = cityToDistricts.get(city);
			district = (items == null || items.length == 0) ? "" : items[newValue];
			zipCode = zipByRegion.get(zipKey(province, city, district));
		}
	}
}
