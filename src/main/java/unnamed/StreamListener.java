/*
 * Receives per-stream events (incoming requests, header blocks, data frames and stream resets),
 * each keyed by stream id. The boolean results go back to the caller that dispatches the events.
 * NO_OP accepts everything, and because it drains each data frame's bytes, the source stays
 * positioned at the next frame.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface StreamListener {

    /**
     * Discards incoming data and returns true from every callback.
     */
    StreamListener NO_OP = new StreamListener() {
        @Override
        public boolean onRequest(int streamId, List<StreamHeader> headers) {
            return true;
        }

        @Override
        public boolean onHeaders(int streamId, List<StreamHeader> headers, boolean inFinished) {
            return true;
        }

        @Override
        public boolean onData(int streamId, StreamBuffer inSrc, int length, boolean inFinished)
                throws IOException {
            // Skips exactly length bytes so the frame's payload is consumed from the buffer even
            // though it is discarded. Without this, the unread bytes would stay ahead of the next
            // frame.
            inSrc.skip(length);
            return true;
        }

        @Override
        public void onRstStream(int streamId, com.bytedance.sdk.component.b.b.a.e.b errorCode) {
        }
    };

    boolean onRequest(int streamId, List<StreamHeader> headers);

    boolean onHeaders(int streamId, List<StreamHeader> headers, boolean in);

    boolean onData(int streamId, StreamBuffer in, int length, boolean finished) throws IOException;

    void onRstStream(int streamId, com.bytedance.sdk.component.b.b.a.e.b errorCode);
}
