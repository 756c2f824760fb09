/*
 * Defines the camera preview and recording API and picks its implementation: newInstance returns
 * AdvanceVideoLiveStudio on Android M (API 23) and later and ObsoleteVideoLiveStudio below it, and
 * callers use only the abstract methods.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.helper.IMakerClient;

public abstract class VideoLiveStudio {

    public static VideoLiveStudio newInstance(Activity activity, IMakerClient client, boolean frontFacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new AdvanceVideoLiveStudio(activity, client, frontFacing);
        } else {
            return new ObsoleteVideoLiveStudio(activity, client, frontFacing);
        }
    }

    /**
     * ObsoleteVideoLiveStudio focuses only with the back camera and a preview surface present.
     */
    public abstract void focusAt(float x, float y);

    public abstract boolean isBackFacing();

    public abstract boolean hasPreviewSurface();

    public abstract boolean hasEncoderSurface();

    public abstract void setSurface(@NonNull Surface surface);

    public abstract void setDisplayRatio(boolean ratio);

    /**
     * The output path goes to the encoder; the finished path is reported through the client.
     */
    public abstract void startRecord(@NonNull String outpath);

    public abstract void stopRecord();

    public abstract void swapCamera();

    public abstract void swapFlash();

    public abstract void suspend();

    public abstract void destroy();
}
