/*
 * Reacts to a sticker being unlocked in the sticker detail list. Both paths close the adapter's
 * preview dialog and then run onDone. A VIP unlock also refreshes the list, and an ad unlock also
 * shows a success toast.
 */
package unnamed;

import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview_old.sticker_library.StickerDetailAdapter;

public class StickerUnlockCallback implements UnlockCallback {

    public final StickerDetailAdapter adapter;
    public final Runnable onDone;
    public final MSticker sticker;

    public StickerUnlockCallback(StickerDetailAdapter adapter, Runnable onDone, MSticker sticker) {
        this.adapter = adapter;
        this.onDone = onDone;
        this.sticker = sticker;
    }


    @Override
    public void onVipUnlocked() {
        adapter.notifyDataSetChanged();
        adapter.previewDialog.cancelIfAllowed();
        onDone.run();
    }

    @Override
    public void onAdUnlocked() {
        adapter.host.showToast("解锁成功");
        // Records the sticker's id in DialogPreviewAd's shared static collection of dismissed ad
        // keys.
        DialogPreviewAd.dismissedAdKeys.add(sticker.getId());
        adapter.previewDialog.cancelIfAllowed();
        onDone.run();
    }
}
