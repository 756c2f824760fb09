package unnamed;

/**
 * Result of an unlock dialog: unlocked by watching an ad, or by becoming VIP.
 */
public interface UnlockCallback {

    void onAdUnlocked();

    void onVipUnlocked();
}
