/*
 * Wraps a Drawable as a ResourceHolder whose size is estimated at 4 bytes per intrinsic pixel,
 * with a minimum of 1. For example, a 100×50 drawable counts as 20000. recycle releases nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public final class SizedDrawable extends ResourceHolder<Drawable> {
    public SizedDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        return Math.max(1, value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) value.getClass();
    }
}
