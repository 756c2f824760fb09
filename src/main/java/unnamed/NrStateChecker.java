package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the default data SIM is on a 5G (NR) network.
 */
public interface NrStateChecker {
    boolean a(Context context, TelephonyManager telephonyManager);
}
