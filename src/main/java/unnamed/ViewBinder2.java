package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups of the *_ViewBinding classes: butterknife's Utils, with the field's type given
 * by its class name.
 */
public final class ViewBinder2 {
    private ViewBinder2() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /**
     * Finds the view and checks it is of the named class; the caller casts it.
     */
    public static View findRequiredViewAsType(View source, int id, String who, String className) {
        return castView(findRequiredView(source, id, who), id, who, typeOf(className));
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T castParam(Object value, String from, int fromPos, String to, int toPos, Class<T> cls) {
        return Utils.castParam(value, from, fromPos, to, toPos, cls);
    }

    @SafeVarargs
    public static <T> T[] arrayFilteringNull(T... views) {
        return Utils.arrayOf(views);
    }

    private static Class<? extends View> typeOf(String className) {
        try {
            return Class.forName(className).asSubclass(View.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No view class " + className, e);
        }
    }
}
