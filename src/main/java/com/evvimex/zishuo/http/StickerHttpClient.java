/*
 * Fetches sticker categories from "categories/sticker" and pages of stickers within one category
 * from "categories/sticker/{id}".
 */
package com.evvimex.zishuo.http;

import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.MStickerCategory;

import java.util.HashMap;

public class StickerHttpClient extends LocalHttpClientBase
{
	public StickerHttpClient(ViewComponent component)
	{
		// Calls the (context, handler) base constructor with the component's app context and
		// handler rather than super(component).
		super(component.getAppContext(), component.getHandler());
	}

	/**
	 * 大分类
	 */
	public void getStickerCategory(ArrayCallback<MStickerCategory> callback)
	{
		String url = generateAPIUrl("categories/sticker");
		engine.get(url, null, callback);
	}

	public void getStickerByCategoryId(int page, int pageSize, String id, ArrayCallback<MSticker> callback)
	{
		// The id is concatenated into the path as given, and page and pageSize are sent as decimal
		// strings under "page" and "pagesize".
		String url = generateAPIUrl("categories/sticker/" + id);
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		engine.get(url, params, callback);
	}

}
