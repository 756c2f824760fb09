package com.evvimex.zishuo.host;

import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

/**
 * Host stand-in (registered in robolectric.properties): the host's ImageReader.close() leaves the
 * reader's surface valid, so frames drawn to it later still reach the closed reader's listener;
 * as on a device, closing the reader releases its surface.
 */
@Implements(ImageReader.class)
public class ShadowClosingImageReader extends ShadowImageReader {
    @RealObject ImageReader reader;

    @Implementation
    protected void close() {
        super.close();
        reader.getSurface().release();
    }
}
