package com.evvimex.zishuo.host;

import android.media.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;

/**
 * Host stand-in (registered in robolectric.properties): the host's image reader hands out frames
 * without pixel planes, so each frame gets one blank RGBA plane of its own size.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class ShadowBlankFrame extends ShadowImageReader.ShadowSurfaceImage {
    @Implementation
    protected Image.Plane[] getPlanes() {
        int width = getWidth();
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * getHeight() * 4);
        return new Image.Plane[]{new Image.Plane() {
            @Override public int getRowStride() { return width * 4; }
            @Override public int getPixelStride() { return 4; }
            @Override public ByteBuffer getBuffer() { return pixels; }
        }};
    }
}
