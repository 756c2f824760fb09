package unnamed;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evvimex.zishuo.ui.ad.ActRewardAd;

import java.util.List;

import third.ad.tt.ITTAdCallBack;

/**
 * Load result of the reward video: a loaded ad is kept on the page and shown; a failed load closes
 * the page without a result, so nothing is unlocked.
 */
public class RewardAdListener implements ITTAdCallBack<TTRewardVideoAd> {

    public final ActRewardAd page;

    public RewardAdListener(ActRewardAd page) {
        this.page = page;
    }

    @Override
    public void onAdLoadError(int errCode, String errMsg) {
        page.finish();
    }

    @Override
    public void onAdLoadSucceed(List<TTRewardVideoAd> adInfos) {
        page.rewardAd = adInfos.get(0);
        page.rewardAd.showRewardVideoAd(page);
    }
}
