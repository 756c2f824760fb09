package com.evvimex.zishuo.host;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Host stand-in (registered in robolectric.properties): the host has no video encoder, so this
 * codec ends the stream as soon as its input surface's stream ends.
 */
@Implements(MediaCodec.class)
public class ShadowEndOfStreamCodec extends ShadowMediaCodec {
    @RealObject MediaCodec codec;
    MediaCodec.Callback callback;

    @Implementation
    protected void native_setCallback(MediaCodec.Callback cb) {
        callback = cb;
        super.native_setCallback(cb);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        callback.onOutputFormatChanged(codec, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 544, 960));
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        callback.onOutputBufferAvailable(codec, 0, info);
    }
}
