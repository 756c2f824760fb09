/*
 * Looks up Android resource ids and values by name through Resources.getIdentifier. The Resources
 * and package name from the first Context seen are kept in static fields, and every typed getter
 * funnels into getResourceId with its own resource type.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceHelper {
    public static String packageName;
    public static Resources resources;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * The cached Resources and package name are filled once and then reused for every later
     * context, so lookups resolve against the first caller's package; getIdentifier returns 0 when
     * no resource matches the name and type.
     */
    public static int getResourceId(Context context, String name, String defType) {
        if (resources == null) {
            resources = context.getResources();
        }
        Resources res = resources;
        if (packageName == null) {
            packageName = context.getPackageName();
        }

        return res.getIdentifier(name, defType, packageName);
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    /**
     * Reads through the passed context's own Resources rather than the cached ones, while the id
     * still comes from the cached lookup.
     */
    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getDimenId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getColorId(context, name));
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    /**
     * When appContext has been set, it is used for both the id lookup and the string read, and the
     * passed context is ignored.
     */
    public static String getString(Context context, String name) {
        return appContext == null
                ? context.getResources().getString(getStringId(context, name))
                : appContext.getResources().getString(getStringId(appContext, name));
    }
}
