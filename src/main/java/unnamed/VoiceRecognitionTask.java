/*
 * Handles the HTTP reply that starts a voice recognition order. It reads content.orderId from the
 * JSON body and runs a timed progress animation on the host's handler. When that animation
 * completes, it submits the order through MonitorHost.submitOrder. A parse error, an HTTP failure
 * or a network error each send -1 to progressCallback through the matching host's postUI.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.data.ValueCallback3;

import selnelio.venus.helper.AudioInfo;

public class VoiceRecognitionTask implements HttpCallback {

  public final MonitorHost host;
  public final Integer fixedDuration;
  public final AudioInfo audioInfo;
  public final ValueCallback3 progressCallback;
  public final String bizCode;
  public final Integer retryCount;

  public VoiceRecognitionTask(MonitorHost host, Integer fixedDuration, AudioInfo audioInfo,
                              ValueCallback3 progressCallback, String bizCode, Integer retryCount) {
    this.host = host;
    this.fixedDuration = fixedDuration;
    this.audioInfo = audioInfo;
    this.progressCallback = progressCallback;
    this.bizCode = bizCode;
    this.retryCount = retryCount;
  }

  @Override
  public boolean onResponse(@NonNull HttpResponse response) {
    try {
      JSONObject json = JSON.parseObject(response.getBody());
      // A body with no content object throws on the next call, and the catch then reports -1.
      JSONObject content = json.getJSONObject("content");
      String orderId = content.getString("orderId");
      // fixedDuration when given, otherwise a fifth of audioInfo.duration by integer division; for
      // example, 1000 gives 200.
      final int totalDuration = fixedDuration == null ? audioInfo.duration / 5 : fixedDuration;
      // 动画驱动识别进度, 结束后提交订单
      ProgressAnimator.create(MonitorHost.getHandlerHost(host).getHandler(),
              100, totalDuration, 100, 100,
              new ProgressAnimator.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                  // Subtracts 100 and divides by totalDuration, so with 200, progress 200 reports
                  // 0.5; the division is in float, so a totalDuration of 0 gives Infinity or NaN,
                  // not an exception.
                  progressCallback.onValued((progress - 100) * 1.0f / totalDuration, null, "正在识别你的声音，请稍等！");
                }

                @Override
                public void complete() {
                  MonitorHost.submitOrder(host, bizCode, orderId, retryCount, progressCallback);
                }
              }).start();
    } catch (Exception e) {
      e.printStackTrace();
      // -1 with null extras is the failure signal shared by all three error paths.
      MonitorHost.getPageHost(host).postUI(() -> progressCallback.onValued(-1, null, null));
    }
    // Returns false on success and on failure alike.
    return false;
  }

  @Override
  public void onHttpFailed(@NonNull HttpResponse response) {
    MonitorHost.getResponseHost(host).postUI(() -> progressCallback.onValued(-1, null, null));
  }

  @Override
  public void onNetworkError(@NonNull HttpRequest request) {
    MonitorHost.getRequestHost(host).postUI(() -> progressCallback.onValued(-1, null, null));
  }
}
