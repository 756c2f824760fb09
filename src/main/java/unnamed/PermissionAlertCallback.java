/*
 * Listener for the consent dialog built by AppHelper.checkPermissions. When the dialog reports
 * visitFinish, it requests the stored permissions and passes the outcome to a
 * PermissionResultCallback. That callback reads this object's public host, permissions and
 * callback fields, so those must stay set.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.content.LocalPermissionManager.Permission;

public final class PermissionAlertCallback extends NodeVisitor {
    public final ViewComponent host;
    public final Permission[] permissions;
    public final ValueCallback callback;

    public PermissionAlertCallback(ViewComponent host, Permission[] permissions, ValueCallback callback) {
        this.host = host;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void visitFinish(@NonNull BaseDialog dialog) {
        super.visitFinish(dialog);
        LocalPermissionManager.requestPermissionsWithCallback(
                host, new PermissionResultCallback(this), permissions);
    }
}
