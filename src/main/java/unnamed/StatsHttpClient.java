/*
 * Posts usage statistics to the server through the base client's httpClient and buildUrl. Each
 * report puts only the non-null, non-empty arguments into a parameter map and posts it as an
 * object. When every argument is empty, no request is made.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.base.LocalHttpClientBase;

import java.util.HashMap;
import java.util.List;

public class StatsHttpClient extends LocalHttpClientBase {

  public StatsHttpClient(@NonNull ViewComponent appContext) {
    super(appContext);
  }

  public StatsHttpClient(@NonNull Context appContext, Handler handler) {
    super(appContext, handler);
  }

  public void reportMakeStats(@Nullable List<String> voices,
                              @Nullable List<String> musics,
                              @Nullable List<String> styles,
                              @Nullable List<String> textures,
                              @Nullable String templetText,
                              HttpClientBase.Callback<String> callback) {
    HashMap<String, Object> params = new HashMap<>();

    // For example, voices ["a"] with every other argument null sends only the voices key.
    if (voices != null && !voices.isEmpty()) {
      params.put("voices", voices);
    }

    if (musics != null && !musics.isEmpty()) {
      params.put("musics", musics);
    }

    if (styles != null && !styles.isEmpty()) {
      params.put("styles", styles);
    }

    if (textures != null && !textures.isEmpty()) {
      params.put("textures", textures);
    }

    if (templetText != null && !templetText.isEmpty()) {
      // The single template text is sent under the key templetTexts.
      params.put("templetTexts", templetText);
    }

    // Because an empty report is skipped, the callback is never invoked in that case.
    if (!params.isEmpty()) {
      httpClient.postObject(buildUrl("stats/make"), params, callback);
    }
  }

  public void reportFeedStats(@Nullable HashMap<String, Integer> plays, @Nullable HashMap<String, Integer> shares) {
    final String url = buildUrl("stats/feed");
    HashMap<String, Object> params = new HashMap<>();

    if (plays != null && !plays.isEmpty()) {
      params.put("plays", plays);
    }
    if (shares != null && !shares.isEmpty()) {
      params.put("shares", shares);
    }
    if (!params.isEmpty()) {
      // Feed stats are posted with no callback, so the result is not observed.
      httpClient.postObject(url, params, null);
    }
  }

}
