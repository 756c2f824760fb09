/*
 * Receiver of an image load's lifecycle. It reports its size through SizeCallback and gets
 * placeholder, error or result drawables as the load starts, fails, succeeds or is cleared. It
 * also holds the ImageRequest attached to it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ImageTarget<R> extends LifecycleAware {
    void getSize(@NonNull SizeCallback cb);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable ResourceTransition<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    void setRequest(@Nullable ImageRequest request);

    @Nullable
    ImageRequest getRequest();

    void removeCallback(@NonNull SizeCallback cb);
}
