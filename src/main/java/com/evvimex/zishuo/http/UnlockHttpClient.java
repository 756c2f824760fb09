/*
 * Loads the restriction config from "configs/restrict_act" and keeps a copy in NativeUser, and
 * posts unlock requests for a type and refId to "materials/unlock".
 */
package com.evvimex.zishuo.http;

import android.content.Context;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.NativeUser;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UnlockHttpClient extends LocalHttpClientBase
{

	public UnlockHttpClient(ViewComponent component)
	{
		super(component);
	}

	public UnlockHttpClient(Context context)
	{
		// Passes a null handler to the base class.
		super(context, null);
	}

	public void getConfig(PojoCallback<MFreeConfig> callback)
	{
		// Unlike the account calls, which pass CacheStrategy.Disable, this builds a config from a
		// three-second time value.
		CacheConfig config = CacheConfig.create(3, TimeUnit.SECONDS, true);
		engine.get(config, generateAPIUrl("configs/restrict_act"), null, new PojoCallback<MFreeConfig>()
		{
			@Override
			public void onSuccess(MFreeConfig result)
			{
				// NativeUser is updated before forwarding; callback is dereferenced without a null
				// check, so it must be non-null.
				NativeUser.getInstance().setFreeConfig(result);
				callback.onSuccess(result);
			}

			@Override
			public boolean onError(ClientError error)
			{
				// The base onError runs first, then the caller's return value becomes the result.
				super.onError(error);
				return callback.onError(error);
			}
		});
	}

	public void postUnlock(String type, String refId, VoidCallback callback)
	{
		String url = generateAPIUrl("materials/unlock");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("type", type),
				new KeyValuePair<>("refId", refId));

		// Uses the overload that takes ContentType.Json.
		engine.post(ContentType.Json, url, params, callback);
	}

}
