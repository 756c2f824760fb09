/*
 * Listener for the alert built by AppHelper.showPermissionAlert. visitBegin reports false to the
 * caller straight away. visitFinish opens the app's system settings page and attaches a
 * SettingsReturnCallback to the host. That callback reports whether
 * LocalPermissionManager.checkPermission passes for the stored array after the host resumes. The
 * caller can therefore be called twice if both steps run.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.content.LocalPermissionManager.Permission;

public final class SettingsAlertCallback extends NodeVisitor {
    public final ViewComponent host;
    public final ValueCallback callback;
    public final Permission[] permissions;

    public SettingsAlertCallback(ViewComponent host, ValueCallback callback, Permission[] permissions) {
        this.host = host;
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void visitBegin(@NonNull BaseDialog dialog) {
        super.visitBegin(dialog);
        // The alert's cancel button reports false; the settings button reports on return instead.
        callback.onComplete(false);
    }

    @Override
    public void visitFinish(@NonNull BaseDialog dialog) {
        super.visitFinish(dialog);
        SystemKits.openAppSettings(host.getAppContext());
        host.addCallback(new SettingsReturnCallback(this));
    }
}
