/*
 * Mutable holder pairing a city name with its list of districts. The getters and setters read and
 * write the public fields directly, so callers share the same list reference. toString prints both
 * fields, with the list under the label districtList.
 */
package unnamed;

import java.util.List;

public final class CityModel {
    public String name;
    public List<DistrictModel> districts;

    /**
     * The no-argument form leaves both fields null until they are set.
     */
    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districts) {
        this.name = name;
        this.districts = districts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<DistrictModel> getDistrictList() {
        return this.districts;
    }

    public void setDistrictList(List<DistrictModel> districts) {
        this.districts = districts;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CityModel [name=").append(this.name).append(", districtList=").append(this.districts).append("]");
        return sb.toString();
    }
}
