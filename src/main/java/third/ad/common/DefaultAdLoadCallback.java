/*
 * AdLoadCallback whose three methods do nothing, so callers can subclass it and override only the
 * events they need.
 */
package third.ad.common;

import java.util.List;

public class DefaultAdLoadCallback<T extends AdInfo> implements AdLoadCallback<T> {

    @Override
    public void onAdLoaded(List<T> adContainer) {
    }

    @Override
    public void onAdError(int adType, String msg) {
    }

    @Override
    public void onAdClick(String which) {
    }

}
