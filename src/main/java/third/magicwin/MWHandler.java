/*
 * Adapts a MWCallback to the MLink SDK's callback type, forwarding each execute call with its
 * arguments reordered to context, params and uri.
 */
package third.magicwin;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

/**
 * 魔窗路由回调处理器
 * 项目名称：third.magicwin
 * 类的描述：魔窗路由回调处理器
 */
final class MWHandler implements MLinkCallback {

    private final MWCallback callback;

    MWHandler(MWCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Map<String, String> paramsMap, Uri uri, Context context) {
        callback.onMWRoute(context, paramsMap, uri);
    }
}
