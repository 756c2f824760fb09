package unnamed;

import com.evvimex.zishuo.model.MVoice;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview.style.AdapterPreviewStyle;
import com.evvimex.zishuo.ui.videomake.preview.voice.AdapterPreviewVoice;

/**
 * Unlock result of the ad dialog opened for an ad-locked voice: either way the voice's row is
 * checked; an ad unlock also records the voice in {@link DialogPreviewAd#clickedAdKeys}.
 */
public class VoiceAdUnlockListener implements UnlockCallback {
    public final AdapterPreviewVoice adapter;
    public final int position;
    public final MVoice voice;

    public VoiceAdUnlockListener(AdapterPreviewVoice adapter, int position, MVoice voice) {
        this.adapter = adapter;
        this.position = position;
        this.voice = voice;
    }

    @Override
    public void onAdUnlocked() {
        adapter.host.showToast("解锁成功");
        DialogPreviewAd.clickedAdKeys.add(voice.id);
        select();
    }

    @Override
    public void onVipUnlocked() {
        adapter.notifyDataSetChanged();
        select();
    }

    private void select() {
        AdapterPreviewStyle.styleChangeConfirmed = true;
        adapter.check(position);
        adapter.selectedPosition = position;
        adapter.adDialog.cancelIfAllowed();
    }
}
