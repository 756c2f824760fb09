/*
 * Builds a GL renderer on a Surface; VideoEncoderX264 passes one to X264Encoder.
 */
package selnelio.venus.helper;

import android.view.Surface;

public interface VideoRenderer {
    void createGLRenderer(Surface surface);
}
