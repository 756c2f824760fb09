/*
 * Lists template text categories from "categories/templet_text" and fetches pages of MPrompt items
 * for one category from the same path followed by its categoryId.
 */
package com.evvimex.zishuo.http;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MPrompt;
import com.evvimex.zishuo.model.MTemplateCate;

import java.util.Map;

public class TemplateHttpClient extends LocalHttpClientBase
{
	public TemplateHttpClient(ViewComponent component)
	{
		super(component);
	}

	public void getTemplateCates(ArrayCallback<MTemplateCate> callback)
	{
		String url = generateAPIUrl("categories/templet_text");
		engine.get(url, null, callback);
	}

	public void getTemplate(String categoryId, int page, int pagesize, ArrayCallback<MPrompt> callback)
	{
		String url = generateAPIUrl("categories/templet_text/" + categoryId);
		// Page numbers go out as strings, so page 2 with pagesize 20 becomes "2" and "20" under
		// the keys "page" and "pagesize".
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("page", String.valueOf(page)),
				new KeyValuePair<>("pagesize", String.valueOf(pagesize)));
		engine.get(url, params, callback);
	}
}
