/*
 * Wraps one GDT express ad view. The constructor flattens the JSON in the view's "ad_info"
 * property into a string map that backs getImage and getUrl. Title and description come from the
 * bound data. attach places the view into a host and renders it, and destroy releases it.
 */
package third.ad.gdt;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import third.ad.common.ADType;
import third.ad.common.AdInfo;
import third.ad.common.AdSource;

public class GdtExpressAdInfo extends AdInfo<NativeExpressADView> {

    /**
     * Filled only in the constructor; when a key is missing from the JSON, getImage or getUrl
     * returns null.
     */
    private final Map<String, String> params = new HashMap<>();

    GdtExpressAdInfo(ADType type, String placementId, NativeExpressADView ad) {
        super(type, placementId, ad);
        this.source = AdSource.GDT;
        try {
            JSONObject jo = new JSONObject(ad.getBoundData().getProperty("ad_info"));
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jo.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        return baseParams.getBoundData().getTitle();
    }

    @Override
    public String getSubTitle() {
        return baseParams.getBoundData().getDesc();
    }

    @Override
    public String getIcon() {
        return "";
    }

    @Override
    public String getImage() {
        return params.get("img");
    }

    @Override
    public String getUrl() {
        return params.get("apurl");
    }

    @Override
    public void attach(ViewGroup parent, ViewGroup.LayoutParams lp) {
        super.attach(parent, lp);
        // A View can have only one parent, and addView throws if the child already has one, so the
        // ad is first detached from any previous host.
        if (baseParams.getParent() != null) {
            ((ViewGroup) baseParams.getParent()).removeView(baseParams);
        }
        // Clears the host so that it holds only this ad; render runs only after the view is
        // attached.
        parent.removeAllViews();
        if (lp != null) {
            parent.addView(baseParams, lp);
        } else {
            parent.addView(baseParams);
        }
        baseParams.render();
    }

    @Override
    public void clickReport() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void destroy() {
        super.destroy();
        baseParams.destroy();
    }

}
