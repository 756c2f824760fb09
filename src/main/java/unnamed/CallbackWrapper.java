/*
 * Runs a given Runnable after the base class finishes handling a dialog.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.ui.main.ActMain;

public class CallbackWrapper extends NodeVisitor {
    public final Runnable callback;

    public CallbackWrapper(ActMain context, Runnable callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void visitFinish(@NonNull BaseDialog dialog) {
        // The base handling completes first, so the callback sees the dialog already finished.
        super.visitFinish(dialog);
        callback.run();
    }
}
