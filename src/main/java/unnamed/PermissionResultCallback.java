/*
 * Handles the system result of the request started by PermissionAlertCallback. On denial, it
 * reopens the settings alert if a denied permission is permanently forbidden; otherwise it reports
 * false. On a grant, it reports true only when the originally requested permissions all pass the
 * check, so a partial grant reports nothing.
 */
package unnamed;

import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.content.LocalPermissionManager.Permission;

public class PermissionResultCallback implements LocalPermissionManager.PermissionCallback {

    public final PermissionAlertCallback outer;

    public PermissionResultCallback(PermissionAlertCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onDenied(Permission... permissions) {
        if (!AppHelper.showPermissionAlert(outer.host, outer.callback, permissions)) {
            outer.callback.onComplete(false);
        }
    }

    @Override
    public void onGranted(Permission... permissions) {
        if (LocalPermissionManager.checkPermission(outer.host.getAppContext(), outer.permissions)) {
            outer.callback.onComplete(true);
        }
    }
}
