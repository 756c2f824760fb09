/*
 * Channel from a provider to its caller for loaded ad lists, load errors and clicks.
 */
package third.ad.common;

import java.util.List;

public interface AdLoadCallback<T extends AdInfo> {

    void onAdLoaded(List<T> adContainer);

    void onAdError(int adType, String msg);

    void onAdClick(String which);
}
