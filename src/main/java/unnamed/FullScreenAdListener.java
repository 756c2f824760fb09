package unnamed;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evvimex.zishuo.ui.ad.ActFullScreenVideoAd;

import java.util.List;

import third.ad.tt.ITTAdCallBack;

/**
 * Load result of the full-screen video: a loaded ad is kept on the page and shown; a failed load
 * closes the page.
 */
public class FullScreenAdListener implements ITTAdCallBack<TTFullScreenVideoAd> {

    public final ActFullScreenVideoAd page;

    public FullScreenAdListener(ActFullScreenVideoAd page) {
        this.page = page;
    }

    @Override
    public void onAdLoadError(int errCode, String errMsg) {
        page.finish();
    }

    @Override
    public void onAdLoadSucceed(List<TTFullScreenVideoAd> adInfos) {
        page.fullScreenAd = adInfos.get(0);
        page.fullScreenAd.showFullScreenVideoAd(page);
    }
}
