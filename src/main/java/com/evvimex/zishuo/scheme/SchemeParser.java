/*
 * Base for scheme parsers. Each parser holds the page that received the URI and the parsed URI,
 * and parse turns them into a Route. resolveParserClass picks the parser subclass by reflection
 * from the URI's module. The static helpers build Routes or deliver intents to the main screen.
 * Route holds a target activity, its extras and flags, plus an optional Runnable that runAction
 * executes.
 */
package com.evvimex.zishuo.scheme;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.main.ActMain;

import java.io.Serializable;

import unnamed.CommonUtils;
import com.selnelio.tools.SystemKits;
import unnamed.Marker;
import com.selnelio.ui.base.ViewComponent;

@Marker
public abstract class SchemeParser {

    public final ViewComponent page;
    public final UrlScheme uri;

    public SchemeParser(@NonNull ViewComponent page, @NonNull UrlScheme uri) {
        this.page = page;
        this.uri = uri;
    }

    public abstract Route parse();

    /**
     * Passes the package name, the module (or "default") and "parser" to joinWithDot and loads
     * that class as a SchemeParser subclass. Any lookup or cast failure is printed and yields
     * null.
     */
    public static Class<? extends SchemeParser> resolveParserClass(@NonNull UrlScheme uri) {
        try {
            String pageName = uri.getModule();
            // Default paths are redirected only on the apphost.example host, compared
            // case-insensitively; on other hosts the module name is used as is.
            if ("apphost.example".equalsIgnoreCase(uri.getHost()) && DefaultParser.defaultPaths.contains(pageName)) {
                pageName = "default";
            }
            return Class.forName(CommonUtils.joinWithDot(
                    SchemeParser.class.getPackage().getName(), new String[]{pageName, "parser"}
            )).asSubclass(SchemeParser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If ActMain is already among the running activities, the intent is queued through a start
     * listener for ActMain. Otherwise it goes straight to the current page or to the root activity
     * when either is an ActMain, and nothing is sent if neither is. The queued dispatch names
     * activityClass as its target, while the direct ones pass null.
     */
    public static void launchTarget(Class activityClass, KeyValuePair[] pairs, ViewComponent page) {
        if (ApplicationBase.instance.activityManager.hasActivity(ActMain.class)) {
            ApplicationBase.addComponentStartListener(ActMain.class, base -> base.dispatchIntent(
                    activityClass != null,
                    activityClass,
                    SystemKits.buildActionIntent("", pairs)
            ), 1);
        } else {
            if (page instanceof ActMain) {
                page.dispatchIntent(
                        activityClass != null,
                        null,
                        SystemKits.buildActionIntent("", pairs)
                );
            } else if (ApplicationBase.getRootActivity() instanceof ActMain) {
                ApplicationBase.getRootActivity().dispatchIntent(
                        activityClass != null,
                        null,
                        SystemKits.buildActionIntent("", pairs)
                );
            }
        }
    }

    /**
     * Returns a Route that starts activityClass with params. When run, its action registers a
     * start listener on activityClass that dispatches an intent built from targetParams; a null
     * targetClass makes the first dispatchIntent argument false.
     */
    @SafeVarargs
    public static Route buildRoute(@NonNull Class activityClass,
                                   KeyValuePair[] params,
                                   @Nullable Class targetClass,
                                   KeyValuePair... targetParams) {
        return new Route(activityClass, params)
                .withAction(() -> ApplicationBase.addComponentStartListener(activityClass, base -> base.dispatchIntent(
                        targetClass != null,
                        targetClass,
                        SystemKits.buildActionIntent("", targetParams)),
                        1));
    }

    /**
     * Either the activity or the action may be null, as in the routes DefaultParser builds for
     * "me" and "privacy".
     */
    public static class Route {
        public final Class<? extends ActivityBase> activity;
        public final KeyValuePair<String, Serializable>[] params;
        public final int flags;
        public Runnable action;
        public boolean flag;

        /**
         * Leaves params null and flags at 0.
         */
        public Route(Class<? extends ActivityBase> activity) {
            this.activity = activity;
            this.params = null;
            this.flags = 0;
        }

        @SafeVarargs
        public Route(Class<? extends ActivityBase> activity, KeyValuePair<String, Serializable>... params) {
            this.activity = activity;
            this.params = params;
            this.flags = 0;
        }

        @SafeVarargs
        public Route(Class<? extends ActivityBase> activity, int flags, KeyValuePair<String, Serializable>... params) {
            this.activity = activity;
            this.params = params;
            this.flags = flags;
        }

        public Route withAction(@Nullable Runnable action) {
            this.action = action;
            return this;
        }

        public Class<? extends ActivityBase> getActivity() {
            return activity;
        }

        public KeyValuePair<String, Serializable>[] getParams() {
            return params;
        }

        public int getFlags() {
            return flags;
        }

        public boolean isFlag() {
            return flag;
        }

        public boolean hasAction() {
            return action != null;
        }

        /**
         * Runs the action if one is set and returns true only in that case, so a caller can tell
         * whether anything ran.
         */
        public boolean runAction() {
            if (action != null) {
                action.run();
            }
            return action != null;
        }
    }
}
