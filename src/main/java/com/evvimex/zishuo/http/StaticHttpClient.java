/*
 * Reports usage counts. postVideoIncrease sends play and share maps to "stats/feed", and
 * postUseIncrease sends lists of used materials plus templetTexts to "stats/make". Both use
 * engine.postObject with an Object-valued map, leave out null or empty inputs, and make no request
 * when nothing is left.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;

import java.util.HashMap;
import java.util.List;

public class StaticHttpClient extends LocalHttpClientBase
{

	public StaticHttpClient(ViewComponent component)
	{
		super(component);
	}

	public StaticHttpClient(Context context, Handler handler)
	{
		super(context, handler);
	}

	/**
	 * 配方播放和分享次数增加请求接口
	 */
	public void postVideoIncrease(HashMap<String, Integer> plays, HashMap<String, Integer> shares)
	{
		String url = generateAPIUrl("stats/feed");
		HashMap<String, Object> params = new HashMap<>();
		if (plays != null && !plays.isEmpty())
		{
			params.put("plays", plays);
		}
		if (shares != null && !shares.isEmpty())
		{
			params.put("shares", shares);
		}
		// If plays and shares are both null or empty, the method returns without contacting the
		// engine; the null callback means no result is reported either way.
		if (!params.isEmpty())
		{
			engine.postObject(url, params, null);
		}
	}

	public void postUseIncrease(List<String> voices, List<String> musics, List<String> styles, List<String> textures, String templetTexts, PojoCallback<String> callback)
	{
		HashMap<String, Object> params = new HashMap<>();
		if (voices != null && !voices.isEmpty())
		{
			params.put("voices", voices);
		}
		if (musics != null && !musics.isEmpty())
		{
			params.put("musics", musics);
		}
		if (styles != null && !styles.isEmpty())
		{
			params.put("styles", styles);
		}
		if (textures != null && !textures.isEmpty())
		{
			params.put("textures", textures);
		}
		if (templetTexts != null && !templetTexts.isEmpty())
		{
			params.put("templetTexts", templetTexts);
		}
		// If every argument is null or empty, no request is made and callback is never invoked, so
		// a caller must not wait on it.
		if (!params.isEmpty())
		{
			engine.postObject(generateAPIUrl("stats/make"), params, callback);
		}
	}

}
