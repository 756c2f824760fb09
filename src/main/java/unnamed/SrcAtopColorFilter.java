/*
 * Color filter that tints content with one color through PorterDuff SRC_ATOP blending, keeping the
 * content's alpha.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.ColorInt;

public class SrcAtopColorFilter extends PorterDuffColorFilter {

    public SrcAtopColorFilter(@ColorInt int color) {
        super(color, PorterDuff.Mode.SRC_ATOP);
    }

}
