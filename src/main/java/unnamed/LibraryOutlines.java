package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.util.Base64;

/**
 * StringHelper's outlined helpers from library internals that nothing calls: each reaches a part
 * that cannot be had here (a push SDK's obfuscated internals, support renderscript).
 * Kept out of the build.
 */
public class LibraryOutlines {

    public static void logExceptionSecure(Exception exception, StringBuilder builder, String tag) {
        builder.append(exception.getMessage());
        com.huawei.secure.android.common.encrypt.utils.b.b(tag, builder.toString());
    }

    public static void logVivo(Exception exception, StringBuilder builder, String tag) {
        builder.append(exception.getMessage());
        com.vivo.push.util.p.a(tag, builder.toString());
    }

    public static void appendBase64(String value, int flags, StringBuilder builder, StringBuffer buffer) {
        // The encoded text goes into builder, and then the builder's whole contents are appended
        // to buffer.
        builder.append(Base64.encodeToString(com.tencent.open.utils.k.i(value), flags));
        buffer.append(builder.toString());
    }

    public static boolean isCompatibleElement(Allocation left, Element right) {
        return left.getType().getElement().isCompatible(right);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // RecyclerView's own exceptionLabel() is package-private, so the same label is built from
        // its public getters.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }
}
