package unnamed;

/**
 * Callbacks for a sound unlocked by VIP, a chosen voice, a sound unlocked by an ad and a paused
 * preview.
 */
public interface PlaybackListener {

    void onSoundVipUnlocked();

    void onMessage(String message);

    void onSoundAdUnlocked();

    void onRelease();
}
