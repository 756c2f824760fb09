/*
 * Returns (|ascent| − |descent|) / 2; adding it to a center y gives a baseline that centers the
 * text.
 */
package unnamed;

import android.graphics.Paint;
import android.support.annotation.NonNull;

public final class TextMetricsUtils {
    public static float getTextCenterOffset(@NonNull Paint paint) {
        return Math.abs(paint.ascent())/2.f - Math.abs(paint.descent())/2.f;
    }
}
