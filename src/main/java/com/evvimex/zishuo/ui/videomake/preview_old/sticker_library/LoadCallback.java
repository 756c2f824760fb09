package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.model.MSticker;

import java.util.Collections;
import java.util.List;

import com.selnelio.tools.http.client.ClientError;

/**
 * Carries one page request's result to applyResult and remembers whether the request was a reset.
 */
public class LoadCallback extends HttpClientBase.ArrayCallback<MSticker>
{
    public final FragStickerList owner;
    public final boolean refresh;

    public LoadCallback(FragStickerList owner, boolean refresh)
    {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(@NonNull List<MSticker> data, @Nullable String tag)
    {
        FragStickerList.applyResult(owner, refresh, false, data);
    }

    @Override
    public boolean onError(ClientError error)
    {
        // Errors deliver an empty list. Only network errors show the no-network view, and other
        // errors look like an empty result. A later page's network error steps the page back.
        if (!refresh && error.isNetwork()) owner.page--;
        FragStickerList.applyResult(owner, refresh, error.isNetwork(), Collections.<MSticker>emptyList());
        return false;
    }
}
