/*
 * Activity lifecycle hook that, for each newly created activity, registers a GlobalFocusListener
 * on the root view's tree observer. The InputMethodManager and the reflected served-view fields
 * and finishInputLocked method are supplied once at construction and shared by every listener it
 * creates.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class InputMethodLeakFixer extends LifecycleCallbacks {
    public final InputMethodManager inputMethodManager;
    public final Field servedViewField;
    public final Field nextServedViewField;
    public final Method finishInputLocked;

    public InputMethodLeakFixer(InputMethodManager inputMethodManager, Field servedViewField, Field nextServedViewField, Method finishInputLocked) {
        this.inputMethodManager = inputMethodManager;
        this.servedViewField = servedViewField;
        this.nextServedViewField = nextServedViewField;
        this.finishInputLocked = finishInputLocked;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // A new listener is made per activity because each window has its own view tree observer.
        GlobalFocusListener listener = new GlobalFocusListener(this.inputMethodManager, this.servedViewField, this.nextServedViewField, this.finishInputLocked);
        activity.getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
    }
}
