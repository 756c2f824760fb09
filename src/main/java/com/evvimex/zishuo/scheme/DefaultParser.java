/*
 * Turns scheme URIs whose module is one of a fixed set of app paths into Routes.
 * SchemeParser.resolveParserClass consults defaultPaths to send these modules to a default parser,
 * and parse switches on the module plus, for some modules, a single sub-module. Most branches
 * return a Route that either names an activity or carries a deferred action. The mini-program
 * branch acts at once instead, and like every unmatched case it ends with null.
 */
package com.evvimex.zishuo.scheme;

import android.support.annotation.NonNull;

import com.selnelio.tools.data.KeyValuePair;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.usercenter.ActFeedback;
import com.evvimex.zishuo.ui.usercenter.ActNotice;
import com.evvimex.zishuo.ui.usercenter.ActSetting;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;
import com.evvimex.zishuo.ui.usercenter.FragUserCenter;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import third.common.ThirdHelper;

import unnamed.AppHelper;
import com.selnelio.ui.base.ViewComponent;

public class DefaultParser extends SchemeParser {

    /**
     * Modules this parser handles; resolveParserClass rewrites a matching module to "default"
     * before its class lookup, but only on one host.
     */
    public static final Set<String> defaultPaths = new HashSet<>();

    static {
        defaultPaths.add("me"); // 我的
        defaultPaths.add("discover"); // 发现
        defaultPaths.add("user_agreement"); // 用户协议
        defaultPaths.add("privacy"); // 隐私政策
        defaultPaths.add("messages"); // 消息
        defaultPaths.add("feedbacks");  // 反馈
        defaultPaths.add("setup");  // 设置
        defaultPaths.add("goods");  // vip商品
        defaultPaths.add("go");  // 自定义跳转
    }

    public DefaultParser(@NonNull ViewComponent page, @NonNull UrlScheme uri) {
        super(page, uri);
    }

    @Override
    public Route parse() {
        // Null is returned whenever the module, or its required sub-module, has no match.
        switch (uri.getModule()) {
            case "me": {
                // The route names no activity; its action asks launchTarget to deliver an intent
                // carrying a "parser_me" pair to the main screen.
                KeyValuePair[] pairs = {new KeyValuePair<>("parser_me", FragUserCenter.class)};
                return new Route(null).withAction(() -> launchTarget(FragUserCenter.class, pairs, page));
            }
            case "privacy":
                // The privacy URL is read from the user config when the action runs, not when the
                // route is built.
                return new Route(null).withAction(() -> AppHelper.openUrl(page, NativeUser.getInstance().getConfig().privacy_url));
            case "user_agreement":
                String resourceUrl = NativeUser.getInstance().getConfig().user_agreement_url;
                // Only absolute http or https addresses open in the internal browser; any other
                // value breaks out of the switch and the method returns null.
                if (resourceUrl.startsWith("http://") || resourceUrl.startsWith("https://")) {
                    return buildRoute(
                            ActInternalBrowser.class,
                            new KeyValuePair[]{new KeyValuePair("url", resourceUrl)},
                            null
                    );
                }
                break;
            case "messages":
                return new Route(ActNotice.class);
            case "feedbacks":
                return buildRoute(
                        ActFeedback.class,
                        null,
                        null
                );
            case "setup":
                // Matches only when the sub-modules are exactly ["cache"]; no sub-module, or a
                // second one, falls through to null. The settings screen gets "id" set to true.
                if (uri.getSubModules().size() == 1) {
                    if ("cache".equals(uri.getSubModules().get(0))) {
                        return buildRoute(
                                ActSetting.class,
                                new KeyValuePair[]{new KeyValuePair("id", true)},
                                null
                        );
                    }
                }
                break;
            case "goods":
                // Only a single "vip" sub-module opens the VIP center, and no extra intent
                // parameters are passed.
                if (uri.getSubModules().size() == 1) {
                    if ("vip".equals(uri.getSubModules().get(0))) {
                        String resource = NativeUser.getInstance().getConfig().page_vip_url;
                        return buildRoute(
                                ActVipCenter.class,
                                null,
                                null
                        );
                    }
                }
                break;
            case "go":
                // With the single sub-module "mp", this launches a WeChat mini program right away
                // rather than returning a Route, so the method still returns null.
                if (uri.getSubModules().size() == 1) {
                    if ("mp".equals(uri.getSubModules().get(0))) {
                        // A missing imageUrl query value is encoded as an empty string, so the
                        // path still ends with its imageurl key.
                        String imageUrl = uri.getQuery().get("imageUrl");
                        try {
                            // The value is URL-encoded as UTF-8 because it is embedded as a query
                            // value inside the mini-program path; for example ':' becomes %3A and
                            // '/' becomes %2F.
                            String encodeUri = URLEncoder.encode(imageUrl == null ? "" : imageUrl, "utf-8");
                            String appid = ThirdHelper.getConfig("wechatAppId"); // 应用AppId
                            // The WeChat API is created and registered with the app id from the
                            // third-party config before the launch request is sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(page.getAppContext(), appid);
                            api.registerApp(appid);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "gh_xxxxxxxxxxxx"; // 小程序原始id
                            req.path = "pages/live?imageurl=" + encodeUri; //拉起小程序页面的可带参路径
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW; // 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
        return null;
    }
}
