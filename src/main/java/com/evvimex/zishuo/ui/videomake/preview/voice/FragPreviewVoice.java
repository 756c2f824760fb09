/*
 * Fragment that shows the voice list. onSetupView creates AdapterPreviewVoice, attaches it to
 * rvVoice and requests voices from the server, appending them after the built-in original voice.
 * callBack must be assigned before onSetupView, because the adapter captures it at construction. A
 * login change redraws every row, since the tags depend on vip state.
 */
package com.evvimex.zishuo.ui.videomake.preview.voice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MVoice;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;

import java.util.List;

import com.evvimex.zishuo.http.PreviewHttpClient;

public class FragPreviewVoice extends LocalFragmentBase {

    public IPreviewCallBack callBack;

    public AdapterPreviewVoice adapter;

    /**
     * Assigned by FragPreviewVoice_ViewBinding.
     */
    public RecyclerViewWrapper rvVoice;

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_voice;
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle state) {
        super.onSetupView(rootView, state);

        adapter = new AdapterPreviewVoice(this, callBack);
        // Turns off the overscroll effect on the voice list.
        rvVoice.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvVoice.setAdapter(adapter);

        PreviewHttpClient repository = new PreviewHttpClient(this);
        repository.getVoices(new HttpClientBase.ArrayCallback<MVoice>() {
            @Override
            public void onSuccess(@NonNull List<MVoice> t, @Nullable String brief) {
                // Items are appended, so the original voice stays at index 0 and checked. Only
                // success is handled in this callback.
                adapter.addItems(t);
            }
        });
    }

    @Override
    public void onLoginStateChanged(boolean wasLogin, boolean isLogin) {
        super.onLoginStateChanged(wasLogin, isLogin);
        // Rebinding every row re-evaluates the vip and ad tags, which read NativeUser's vip state.
        postVisible(() -> adapter.notifyDataSetChanged());
    }
}
