/*
 * Receives one ad load's outcome: an error, or the loaded ads as a list.
 */
package third.ad.tt;

import java.util.List;

public interface ITTAdCallBack<T> {
    void onAdLoadError(int errCode, String errMsg);

    void onAdLoadSucceed(List<T> adInfos);
}
