/*
 * Wraps one GDT native ad data object and reads its title, description, icon and image from it.
 * attach reports an exposure against the host view, and clickReport reports a click against that
 * same view.
 */
package third.ad.gdt;

import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADDataRef;

import third.ad.common.ADType;
import third.ad.common.AdInfo;
import third.ad.common.AdSource;

public class GdtAdInfo extends AdInfo<NativeADDataRef> {

    GdtAdInfo(ADType type, String placementId, NativeADDataRef ad) {
        super(type, placementId, ad);
        this.source = AdSource.GDT;
    }

    @Override
    public String getTitle() {
        return baseParams.getTitle();
    }

    @Override
    public String getSubTitle() {
        return baseParams.getDesc();
    }

    @Override
    public String getIcon() {
        return baseParams.getIconUrl();
    }

    @Override
    public void attach(ViewGroup parent, ViewGroup.LayoutParams lp) {
        super.attach(parent, lp);
        // The exposure is reported after the weak parent reference is stored, so a later
        // clickReport can find the view.
        baseParams.onExposured(parent);
    }

    @Override
    public void clickReport() {
        // Requires attach to have run first, because attached is null until then; if the parent
        // has been collected, the report is skipped.
        if (attached.get() != null) {
            baseParams.onClicked(attached.get());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String getImage() {
        return baseParams.getImgUrl();
    }

    @Override
    public String getUrl() {
        return "";
    }

}
