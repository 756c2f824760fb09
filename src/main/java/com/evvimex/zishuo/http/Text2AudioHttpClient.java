/*
 * Reads pages of MTextAudioConfig from "categories/cv/intro", starts a text-to-speech task with
 * postText2AudioTask, and reads a task back with queryText2AudioTask. Both task calls answer with
 * MTts.
 */
package com.evvimex.zishuo.http;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MTextAudioConfig;
import com.evvimex.zishuo.model.MTts;

import java.util.HashMap;

public class Text2AudioHttpClient extends LocalHttpClientBase
{
	public Text2AudioHttpClient(ViewComponent component)
	{
		super(component);
	}

	public void getText2AudioConfig(int page, int pagesize, ArrayCallback<MTextAudioConfig> callback)
	{
		String url = generateAPIUrl("categories/cv/intro");
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pagesize));
		engine.get(url, params, callback);
	}

	public void postText2AudioTask(String cateId, String text, float speed, String codec, PojoCallback<MTts> callback)
	{
		// cateId goes into the path; speed is converted with String.valueOf, so 1.5f is sent as
		// "1.5".
		String url = generateAPIUrl("tts/" + cateId);
		HashMap<String, String> params = new HashMap<>();
		params.put("text", text);
		params.put("speed", String.valueOf(speed));
		params.put("codec", codec);
		engine.post(url, params, callback);
	}

	public void queryText2AudioTask(String taskTag, PojoCallback<MTts> callback)
	{
		// Same "tts/" prefix as the POST, but with a task tag, a GET and no parameters.
		String url = generateAPIUrl("tts/" + taskTag);
		engine.get(url, null, callback);
	}
}
