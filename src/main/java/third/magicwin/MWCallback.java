/*
 * Defines the callback that receives the context, query parameters and URI of a matched deep-link
 * route.
 */
package third.magicwin;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * 魔窗路由回调定义
 * 项目名称：third.magicwin
 * 类的描述：魔窗路由回调定义
 */
public interface MWCallback {

    void onMWRoute(Context context, Map<String, String> params, Uri uri);
}
