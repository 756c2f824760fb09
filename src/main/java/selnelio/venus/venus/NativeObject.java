/*
 * Base for objects backed by a native peer. A nonzero handle marks the peer as live, and
 * subclasses release it through destroy().
 */
package selnelio.venus.venus;

import android.content.res.AssetManager;

public abstract class NativeObject {
    public long mNativeHandle;

    public static native void native_init(AssetManager assets);

    /**
     * 对象是否可用
     *
     * @return 是否可用
     */
    public final boolean isAvailable() {
        return 0 != mNativeHandle;
    }

    public abstract void destroy();
}
