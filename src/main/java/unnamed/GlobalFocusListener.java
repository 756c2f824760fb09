package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * When focus leaves a window with no successor, lets the InputMethodManager drop a served view that
 * is no longer attached, so it does not keep the destroyed activity alive.
 */
public final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final InputMethodManager inputMethodManager;
    public final Field servedViewField;
    public final Field nextServedViewField;
    public final Method finishInputLocked;

    public GlobalFocusListener(InputMethodManager inputMethodManager, Field servedViewField, Field nextServedViewField, Method finishInputLocked) {
        this.inputMethodManager = inputMethodManager;
        this.servedViewField = servedViewField;
        this.nextServedViewField = nextServedViewField;
        this.finishInputLocked = finishInputLocked;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus != null) return;
        try {
            View served = (View) servedViewField.get(inputMethodManager);
            if (served != null && served.getWindowToken() == null) {
                finishInputLocked.invoke(inputMethodManager);
                nextServedViewField.set(inputMethodManager, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
