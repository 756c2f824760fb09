/*
 * Adapts an SDK native ad to the app's AdInfo model. It reads text and image URLs from the wrapped
 * ad, and on attach it places the ad's own view in a container.
 */
package third.ad.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

import third.ad.common.ADType;
import third.ad.common.AdInfo;
import third.ad.common.AdSource;

public class TTNativeAdWrapper extends AdInfo<TTNativeAd> {

    TTNativeAdWrapper(ADType type, String adCode, TTNativeAd adInfo) {
        super(type, adCode, adInfo);
        source = AdSource.TT;
    }

    @Override
    public String getTitle() {
        return baseParams.getTitle();
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public String getImage() {
        List<TTImage> list = baseParams.getImageList();
        if( list == null || list.isEmpty()){
            // An ad with no image list, or an empty one, yields an empty string rather than null.
            return "";
        }
        return list.get(0).getImageUrl();
    }

    @Override
    public String getUrl() {
        return baseParams.getSource();
    }

    @Override
    public String getIcon() {
        return baseParams.getIcon().getImageUrl();
    }


    @Override
    public void clickReport() {
    }


    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void attach(final ViewGroup container, final ViewGroup.LayoutParams params) {
        super.attach(container, params);

       // The view is first removed from any previous parent, because addView throws if the view
       // already has one.
       final View adView = baseParams.getAdView();
       if( null != adView.getParent() ){
           ((ViewGroup)adView.getParent()).removeView(adView);
       }

        // Clears whatever the container showed before, so it holds only this ad.
        container.removeAllViews();

        if( params != null ){
            container.addView(adView, params);
        }else {
            container.addView(adView);
        }
        container.setVisibility(View.VISIBLE);
    }


}
