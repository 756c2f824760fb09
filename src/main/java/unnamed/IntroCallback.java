/*
 * Fills the sticker page's sticker row with the recommended stickers on success; an error leaves
 * the row as it was.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.ui.videomake.preview_old.PagerStickerEdit;

import java.util.List;

/**
 * The recommended ("intro") stickers of the sticker page: they fill its sticker row.
 */
public class IntroCallback extends HttpClientBase.ArrayCallback<MSticker> {

    public final PagerStickerEdit owner;

    public IntroCallback(PagerStickerEdit owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(@NonNull List<MSticker> data, @Nullable String msg) {
        // The owner's adapter is reached directly, so the page must have created it before this
        // response arrives.
        owner.stickerAdapter.addItemsClear(data);
    }

    @Override
    public boolean onError(ClientError error) {
        return false;
    }
}
