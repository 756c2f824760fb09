package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evvimex.zishuo.ui.main.RecommendItemAdapter;

/**
 * Interaction events of a draw-feed ad page in the recommend feed; the ad SDK handles the clicks
 * and the page keeps no state for them.
 */
public class AdInteractionHandler implements TTNativeAd.AdInteractionListener {

    public final RecommendItemAdapter.VH holder;

    public AdInteractionHandler(RecommendItemAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
    }
}
