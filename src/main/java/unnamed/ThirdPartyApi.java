package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

import third.common.ThirdHelper;

/**
 * Makes the social platforms' SDK entry points with the app's ids from ThirdHelper's config
 * (wechatAppId, qqAppId, weiboAppKey, weiboRedirectUrl). Login and share both start here.
 */
public class ThirdPartyApi {
    public static final Logger2 logger = new Logger2(ThirdPartyApi.class.getSimpleName());
    public static String instagramClientId = ThirdHelper.getConfig("instagramClientId");
    public static String instagramRedirectUri = ThirdHelper.getConfig("instagramRedirectUri");

    public static AuthInfo weiboAuthInfo;

    public final Context context;

    public ThirdPartyApi(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A WeChat API registered with the app's WeChat id.
     */
    public IWXAPI createWxApi(Context context) {
        String appId = ThirdHelper.getConfig("wechatAppId");
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }

    public IWXAPI createApi(Context context) {
        return createWxApi(context);
    }

    public IWXAPI getWxApi(Context context) {
        return createWxApi(context);
    }

    public Tencent createTencent(Activity activity) {
        return Tencent.createInstance(ThirdHelper.getConfig("qqAppId"), activity.getApplicationContext());
    }

    public Tencent getTencent(Activity activity) {
        return createTencent(activity);
    }

    public void initWeibo(Activity activity) {
        weiboAuthInfo = new AuthInfo(activity.getApplicationContext(), ThirdHelper.getConfig("weiboAppKey"),
                ThirdHelper.getConfig("weiboRedirectUrl"), "all");
    }

    /**
     * A uri other apps may read: through the app's file provider from Android N on.
     */
    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
