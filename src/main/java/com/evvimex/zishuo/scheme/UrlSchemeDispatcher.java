/*
 * Turns a URL into an in-app action. It parses the URL with UrlScheme, asks SchemeParser for a
 * parser class, builds that parser reflectively and carries out the Route it returns by running
 * the route's action, starting its activity, or both. Each failure path ends in an "unsupported in
 * this version" alert, shown only when showToast is true. The return value is true when the route
 * was handled or when it was flagged unsupported.
 */
package com.evvimex.zishuo.scheme;

import android.text.TextUtils;

import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.CoreApplication;

/**
 * 专门处理 scheme 分发的类
 */

public class UrlSchemeDispatcher {
    private static final Logcat logcat = Logcat.obtain(UrlSchemeDispatcher.class);

    /**
     * Defaults to showing the unsupported alert.
     */
    public static boolean dispatch(ViewComponent component, String url) {
        return dispatch(component, url, true);
    }

    public static boolean dispatch(ViewComponent component, String url, boolean showToast) {
        // A null or empty URL returns false without showing any dialog.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            // Parsers and dialogs receive the hosting activity rather than the passed component.
            component = component.getTheActivity();
            UrlScheme urlScheme = new UrlScheme(url);
            if (urlScheme.verified()) {
                Class parserCls = SchemeParser.resolveParserClass(urlScheme);
                if (null != parserCls) {
                    // The parser class must declare a (ViewComponent, UrlScheme) constructor;
                    // otherwise reflection throws and the catch block reports the URL as
                    // unsupported.
                    SchemeParser schemeParser = (SchemeParser) parserCls.getDeclaredConstructor(ViewComponent.class, UrlScheme.class).newInstance(component, urlScheme);
                    SchemeParser.Route forwarder = schemeParser.parse();
                    if (null != forwarder) {
                        // A flagged route always shows the alert, ignoring showToast, yet still
                        // returns true.
                        if (forwarder.isFlag()) {
                            unsupported(component);
                            return true;
                        } else {
                            boolean handled = false;
                            // handled takes the action's result; starting an activity below forces
                            // it to true regardless.
                            if (forwarder.hasAction())
                                handled |= forwarder.runAction();

                            if (null != forwarder.getActivity()) {
                                CoreApplication.startActivityWithExtras(component, forwarder.getActivity(),
                                        forwarder.getFlags(), null, forwarder.getParams());
                                handled = true;
                            }

                            // When the route has neither a successful action nor an activity, the
                            // result is false, with an alert depending on showToast.
                            return handled || unsupported(component, showToast);
                        }
                    } else {
                        return "go".equals(urlScheme.getModule())
                                && 1 == urlScheme.getSubModules().size()
                                && "mp".equals(urlScheme.getSubModules().get(0))
                                ? unsupported(component, false)
                                : unsupported(component, showToast);
                    }

                } else
                    return unsupported(component, showToast);
            } else
                return unsupported(component, showToast);
        } catch (Exception e) {
            logcat.exception(e);
            return unsupported(component, showToast);
        }
    }

    private static boolean unsupported(ViewComponent component, boolean showToast) {
        // Returns false whether or not the alert is shown.
        if (showToast)
            return unsupported(component);
        else return false;
    }

    private static boolean unsupported(ViewComponent component) {
        SimpleAlertDialog.createWithForceButton(component, "此版本暂不支持", "确定")
                .configure(false, true, false, false)
                .showDialog();

        return false;
    }
}
