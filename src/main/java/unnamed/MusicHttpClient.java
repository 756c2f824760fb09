/*
 * Sends music-related requests through the inherited client. Each method builds an endpoint URL
 * with buildUrl, puts its arguments into a string map and hands the map and callback to client, so
 * results arrive through the callback. Categories and music pages are fetched with GET. Searches
 * are sent as POST.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.model.MMusicCategory;

import java.util.HashMap;

public class MusicHttpClient extends LocalHttpClientBase {

	/**
	 * Takes the application context and handler from the host component, so this constructor
	 * matches the context-and-handler one.
	 */
	public MusicHttpClient(@NonNull ViewComponent host) {
		super(host.getAppContext(), host.getHandler());
	}

	public MusicHttpClient(@NonNull Context context, Handler handler) {
		super(context, handler);
	}


	public void loadCategories(@NonNull HttpClientBase.Callback<MMusicCategory> callback) {
		final String url = buildUrl("music/categories");

		// Categories need no parameters, so null is passed in place of a map.
		client.get(url, null, callback);
	}

	public void loadMusics(int page, int pagesize, @NonNull String categoryId, @NonNull HttpClientBase.Callback<MMusic> callback) {
		final String url = buildUrl("musics");
		HashMap<String, String> params = new HashMap<>();
		// The numeric paging values are sent as decimal strings, e.g. page 2 becomes "2".
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("categoryId", categoryId);

		client.get(url, params, callback);
	}

	public void searchMusics(@NonNull String new_category, int pagesize, @NonNull String keyword, @NonNull HttpClientBase.PostCallback<MMusic> callback) {
		final String url = buildUrl("search/musics");
		HashMap<String, String> params = new HashMap<>();
		// The first argument is sent under the key "sid", not as a category.
		params.put("sid", new_category);
		params.put("pagesize", String.valueOf(pagesize));
		params.put("keyword", keyword);

		client.post(url, params, callback);
	}
}
