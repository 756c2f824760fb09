/*
 * Java handle to a native video clip whose time range, time effect, stretch factor, timeline
 * position and scale mode are set and read back through native methods. The Java constructor only
 * records the path, while createWithPath is the static native factory. takeSourceInfo returns
 * these settings together as a VideoSourceInfo, and makeThumb returns a Bitmap.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

public final class VideoSource extends NativeObject {
    /**
     * Codes for setTimeEffect and getTimeEffect, where 0 means no effect.
     */
    public static final int kTime_Effect_None = 0;

    public static final int kTime_Effect_Still = 1;

    public static final int kTime_Effect_Faster = 2;

    public static final int kTime_Effect_Slower = 3;

    public static final int kTime_Effect_Repeat = 4;

    public static final int kTime_Effect_Replay = 5;

    public final String filepath;

    public VideoSource(String filepath) {
        this.filepath = filepath;
    }

    public static native VideoSource createWithPath(@NonNull String filepath, int durationUs);

    public native void setTimeRange(long begin, long end);

    public native void setTimeEffect(int timeEffect);
    public native int getTimeEffect();

    public native void setTimeStretch(float factor);
    public native float getTimeStretch();

    public native void setTimeline(long timeline);
    public native long getTimeline();

    public native void setScaleMode(int scaleMode);
    public native int getScaleMode();

    public native long getDuration();

    public native Size2i getVideoSize();


    public native VideoSourceInfo takeSourceInfo();

    public native Bitmap makeThumb();

    @Override
    public native void destroy();
}
