package unnamed;

import android.hardware.Camera;

/**
 * The shared auto-focus callback of the camera: the focus result needs no handling.
 */
public final class AutoFocusCallbacks implements Camera.AutoFocusCallback {
    public static final AutoFocusCallbacks instance = new AutoFocusCallbacks();

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
