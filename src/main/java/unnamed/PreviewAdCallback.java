package unnamed;

import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview.background.AdapterPreviewBg;

/**
 * Unlock result of the ad dialog an ad-locked texture opens in the editor's texture list: once
 * unlocked (by the ad or by VIP) the texture is applied.
 */
public class PreviewAdCallback implements UnlockCallback {

    public final AdapterPreviewBg adapter;
    public final int position;
    public final MBackground background;

    public PreviewAdCallback(AdapterPreviewBg adapter, int position, MBackground background) {
        this.adapter = adapter;
        this.position = position;
        this.background = background;
    }

    @Override
    public void onVipUnlocked() {
        adapter.notifyDataSetChanged();
        adapter.handled = true;
        adapter.applyBackground(background, position);
        adapter.previewAdDialog.cancelIfAllowed();
    }

    @Override
    public void onAdUnlocked() {
        adapter.host.showToast("解锁成功");
        // The reward is kept for the session, so the tag goes and later clicks apply at once.
        DialogPreviewAd.rewardedAdKeys.add(background.getId());
        adapter.handled = true;
        adapter.applyBackground(background, position);
        adapter.previewAdDialog.cancelIfAllowed();
    }
}
