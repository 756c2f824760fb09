package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.Size2f;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.NativeObject;

/**
 * The GL engine of the text video: it keeps the timeline of text lines and markers, draws the
 * background, the text images and the markers frame by frame, and asks the TextVideo for text
 * images through its update*FromNative methods. Times are in milliseconds.
 */
public final class TextAnimation extends NativeObject {

    public TextAnimation() {
        native_create();
    }

    private native void native_create();

    @Override
    public native void destroy();

    /** Duration of one frame in nanoseconds. */
    public static native long getFrameDuration();

    /** Area the scrolling layout fits one line into. */
    public static native Size2f getTextBounds();

    /** Size of the rendered view. */
    public static native Size2i getViewSize();

    //region context and surfaces

    public native boolean canCreateContext();

    public native void createContext(Surface surface);

    public native void resume(Surface surface, boolean paused);

    public native void suspend();

    public native void setVideoSurface(Surface surface);

    public native void setImageSurface(Surface surface);

    public native void setPerformanceMode(boolean value);

    public native void setRendererOptimize(boolean value);

    //endregion

    //region timeline

    public native void presentationBegin();

    public native void presentationFinish();

    public native boolean inPresentation();

    public native void startPreview();

    public native boolean hasNextFrame();

    public native void drawNextFrame(boolean present);

    public native boolean isDelayedFrame();

    public native long getPresentationNanos();

    public native void setStartTimestamp(long nanos);

    public native void display();

    public native long getCurrentTimestamp();

    public native void seekTo(long timestamp);

    public native void advance();

    public native void fallback();

    public native void jumpTo(PhotoMarker marker);

    //endregion

    //region text lines

    public native void startTextLine();

    public native void addTextLine(long inPoint, long outPoint, boolean rotated);

    public native void endTextLine(long duration);

    public native void setTextAttr(int length, float height, float spacing);

    public native void updateTextAttr(int index, float height, float spacing);

    public native void requestLayout();

    public native void setLayoutStyle(int style);

    public native void setDuckingStyle(int style);

    public native boolean inTextLineFrame();

    public native boolean outTextLineFrame();

    public native void requestUpdate(TextVideo video, int[] indexes, float[] scalars);

    public native void updateLastFrame(TextVideo video, int[] indexes, float[] scalars);

    public native void updateDuckingImage(Bitmap image, int lineIndex);

    public native void updateCaptionImage(Bitmap image, int chunkIndex, float offsetX, float offsetY);

    public native void refreshText();

    public native void refreshImage();

    public native void clearAll();

    public native void clearLines();

    //endregion

    //region markers

    public native void addPhotoMarker(PhotoMarker marker, long duration);

    public native void movePhotoMarkerInPoint(PhotoMarker marker, long timestamp);

    public native void movePhotoMarkerOutPoint(PhotoMarker marker, long timestamp);

    public native void delObsoletedMarkers();

    public native void clearMarkers();

    //endregion

    //region background and cover

    public native void drawSolidColor(int color);

    public native void setBackgroundWithColor(int color);

    public native void setBackgroundWithPath(String path);

    public native void setBackgroundWithVideo(String path);

    public native void setBackgroundOpacity(float alpha);

    public native void setVideoScaleMode(int mode);

    public native void setVideoLocation(float x, float y);

    public native Vec2f getMaxVideoOffset();

    public native void drawCoverWithFrame();

    public native void drawCoverWithImage(Bitmap bitmap);

    public native void drawCoverWithPath(String path);

    //endregion
}
