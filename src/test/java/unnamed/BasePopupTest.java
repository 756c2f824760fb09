/*
 * Checks how a BasePopup follows app focus through the BroadcastManager. While shown, a focus
 * broadcast hides it and an activity resume, after the main looper runs, shows it again. Once
 * dismissed, neither event brings it back and the focus receiver no longer lists it.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selnelio.ui.content.BroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePopupTest {

    @After
    public void tearDown() {
        // The flag is static, so it is turned off again after each test and does not carry over
        // into later tests in the same JVM.
        BroadcastManager.Filter.AppFocusChange.available = false;
    }

    @Test
    public void aClosedPopupNoLongerFollowsAppFocus() {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastManager manager = BroadcastManager.getInstance(app);
        BasePopup popup = new BasePopup(app) {
        };
        popup.setContentView(new View(app));
        // Turned on before show(), so the popup is already shown with focus following enabled.
        BroadcastManager.Filter.AppFocusChange.available = true;

        popup.show();
        // Runs the work that show() posted to the main looper before the focus events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        manager.focusReceiver.onReceive(app, new Intent());
        assertFalse(popup.showing);
        manager.onActivityResumed(null);
        // The popup comes back only after the looper runs, so the resume handling is posted rather
        // than done at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.showing);

        popup.dismiss();
        manager.focusReceiver.onReceive(app, new Intent());
        manager.onActivityResumed(null);
        assertFalse(popup.showing);
        assertFalse(manager.focusReceiver.callbacks.contains(popup));
    }
}
