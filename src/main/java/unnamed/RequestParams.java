/*
 * Mutable set of request parameters that turns into a request URL. toJson builds a JSON object
 * from app and device fields plus any extras. toString appends that JSON as the "req" query
 * parameter to url, along with start, limit and vs. Fields without setters, such as category,
 * network and resolution, are assigned directly.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public final class RequestParams {
  public String androidId;
  public String appKey;
  public String appVersion;
  public String category;
  public String country;
  public String duid;
  public String gaid;
  public Map<String, String> extras;
  public String iconSize;
  public String lang;
  public int limit;
  public String model;
  public String netOp;
  public String network;
  public String objId;
  public String pkgName;
  public String resolution;
  public String rom;
  public String size;
  public int start;
  public String url;
  public String vs;

  /**
   * Sets the page start to 1; getStart reads it back.
   */
  public final void markStarted() {
    this.start = 1;
  }

  public final void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public final void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public final void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public final void setCountry(String country) {
    this.country = country;
  }

  public final void setDuid(String duid) {
    this.duid = duid;
  }

  public final void setGaid(String gaid) {
    this.gaid = gaid;
  }

  public final void setLang(String lang) {
    this.lang = lang;
  }

  public final void setLimit(int limit) {
    this.limit = limit;
  }

  public final void setModel(String model) {
    this.model = model;
  }

  public final void setNetOp(String netOp) {
    this.netOp = netOp;
  }

  public final void setObjId(String objId) {
    this.objId = objId;
  }

  public final void setPkgName(String pkgName) {
    this.pkgName = pkgName;
  }

  public final void setRom(String rom) {
    this.rom = rom;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final int getStart() {
    return this.start;
  }

  public final void setVs(String vs) {
    this.vs = vs;
  }

  public final String toJson() {
    JSONObject json = new JSONObject();
    try {
      // Android's JSONObject.put removes the key when the value is null, so unset fields are left
      // out of the JSON.
      json.put("category", this.category);
      json.put("app_version", this.appVersion);
      json.put("sdk_version", "10.0");
      json.put("app_key", this.appKey);
      json.put("duid", this.duid);
      json.put("rom", this.rom);
      json.put("obj_id", this.objId);
      json.put("lang", this.lang);
      json.put("androidid", this.androidId);
      json.put("gaid", this.gaid);
      json.put("country", this.country);
      json.put("network", this.network);
      json.put("net_op", this.netOp);
      json.put("model", this.model);
      json.put("resolution", this.resolution);
      // Size, icon_size and pkg_name are also left out when they are empty strings. Other fields
      // are sent even when empty.
      if (!TextUtils.isEmpty(this.size)) {
        json.put("size", this.size);
      }
      if (!TextUtils.isEmpty(this.iconSize)) {
        json.put("icon_size", this.iconSize);
      }
      if (!TextUtils.isEmpty(this.pkgName)) {
        json.put("pkg_name", this.pkgName);
      }
      if (this.extras != null) {
        // Extras are written last, so an extra keyed "lang" replaces the lang field's value.
        for (Map.Entry<String, String> entry : this.extras.entrySet()) {
          json.put(entry.getKey(), entry.getValue());
        }
      }
      return json.toString();
    } catch (Exception e) {
      // On any failure, such as a null extras key, the "req" parameter becomes an empty string.
      return "";
    }
  }

  public final int getLimit() {
    return this.limit;
  }

  @Override
  public final String toString() {
    // Uri.parse throws on null, so url must be set before toString is called.
    Uri.Builder uri = Uri.parse(this.url).buildUpon();
    uri.appendQueryParameter("req", toJson());
    uri.appendQueryParameter("start", String.valueOf(this.start));
    uri.appendQueryParameter("limit", String.valueOf(this.limit));
    // An unset vs is sent as the text "null". appendQueryParameter percent-encodes every value,
    // including the JSON.
    uri.appendQueryParameter("vs", String.valueOf(this.vs));
    return uri.build().toString();
  }
}
