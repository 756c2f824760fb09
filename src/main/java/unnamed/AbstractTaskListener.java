/*
 * Empty start, update and completion hooks; subclasses override only those they need.
 */
package unnamed;

import android.support.annotation.NonNull;

public abstract class AbstractTaskListener {

    public void onStart() {
    }

    public void onUpdate(@NonNull BaseDialog dialog) {
    }

    public void onComplete(@NonNull BaseDialog dialog) {
    }
}
