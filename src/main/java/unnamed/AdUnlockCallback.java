package unnamed;

import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview_old.StickerChoseAdapter;

/**
 * Unlock result of the ad dialog a recommended sticker opens on the sticker page; like
 * StickerUnlockCallback for the sticker library.
 */
public class AdUnlockCallback implements UnlockCallback {

    public final StickerChoseAdapter adapter;
    public final Runnable onDone;
    public final MSticker sticker;

    public AdUnlockCallback(StickerChoseAdapter adapter, Runnable onDone, MSticker sticker) {
        this.adapter = adapter;
        this.onDone = onDone;
        this.sticker = sticker;
    }

    @Override
    public void onVipUnlocked() {
        adapter.notifyDataSetChanged();
        adapter.adDialog.cancelIfAllowed();
        onDone.run();
    }

    @Override
    public void onAdUnlocked() {
        adapter.host.showToast("解锁成功");
        DialogPreviewAd.dismissedAdKeys.add(sticker.getId());
        adapter.adDialog.cancelIfAllowed();
        onDone.run();
    }
}
