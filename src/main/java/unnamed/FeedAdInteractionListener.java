package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;

/**
 * Interaction events of the feed ad on the publish page; the page keeps no state for them.
 */
public class FeedAdInteractionListener implements TTNativeAd.AdInteractionListener {

    public final PagerUpload upload;

    public FeedAdInteractionListener(PagerUpload upload) {
        this.upload = upload;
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
