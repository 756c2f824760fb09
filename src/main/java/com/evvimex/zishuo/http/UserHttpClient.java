/*
 * Fetches a user's messages as MNotice items from "user/{userId}/messages", paged by sid and
 * pagesize, and delivers them to a SidArrayCallback.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MNotice;

import java.util.HashMap;

public class UserHttpClient extends LocalHttpClientBase
{
	public UserHttpClient(Context context, Handler handler)
	{
		super(context, handler);
	}

	public UserHttpClient(ViewComponent component)
	{
		super(component);
	}

	/**
	 * 获取纸说消息
	 */
	public void getUserNotice(String userId, String sid, int pagesize, SidArrayCallback<MNotice> callback)
	{
		String url = generateAPIUrl("user/" + userId + "/messages");
		HashMap<String, String> params = new HashMap<>();
		// sid is put exactly as given, and pagesize is sent as a decimal string.
		params.put("sid", sid);
		params.put("pagesize", String.valueOf(pagesize));
		engine.get(url, params, callback);
	}

}
