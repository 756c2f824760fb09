/*
 * One-shot host callback. On the host's next resume it detaches itself, then reports whether
 * LocalPermissionManager.checkPermission now passes for the outer listener's permissions.
 */
package unnamed;

import com.selnelio.ui.base.ComponentCallback;

import com.selnelio.ui.content.LocalPermissionManager;

public class SettingsReturnCallback extends ComponentCallback {

    public final SettingsAlertCallback outer;

    public SettingsReturnCallback(SettingsAlertCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResume() {
        super.onResume();
        outer.host.removeCallback(this);
        outer.callback.onComplete(LocalPermissionManager.checkPermission
                (outer.host.getAppContext(), outer.permissions));
    }
}
