package unnamed;

import butterknife.internal.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selnelio.tools.motion.MotionFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click flow the *_ViewBinding classes build: bound view -> debounced listener -> runner with
 * the host's checks -> the action.
 */
// CoreApplication does not build yet; the flow needs no app of its own.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionRunnerTest {

    /** A host with the checks the bindings call, as the Local*Base classes hand them on. */
    public static class Host {
        final MotionFilter motionFilter = new MotionFilter();
        boolean loggedIn;
        ActionRunner pendingLogin;
        final List<String> done = new ArrayList<>();

        public boolean checkLightClick(ActionRunner runner) {
            return motionFilter.clickLight();
        }

        public boolean checkLoggedIn(ActionRunner runner) {
            if (!loggedIn) {
                pendingLogin = runner;
            }
            return loggedIn;
        }

        void back() {
            done.add("back");
        }
    }

    /** Binds the view as the generated bindings do: one light-click check, then host.back(). */
    private static Button bind(final Host host) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout source = new FrameLayout(activity);
        Button button = new Button(activity);
        button.setId(View.generateViewId());
        source.addView(button);
        // attached, so the listener's re-enable post reaches the main looper
        activity.setContentView(source);
        View view = Utils.findRequiredView(source, button.getId(), "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ActionTarget[] checks = new ActionTarget[1];
                NamedAction action = new NamedAction("back") {
                    @Override
                    public Object call() {
                        host.back();
                        return null;
                    }
                };
                final ActionRunner runner = new ActionRunner(host, v, "", checks, action, true);
                checks[0] = new ActionTarget("checkLightClick") {
                    @Override
                    public boolean check() {
                        return host.checkLightClick(runner);
                    }
                };
                runner.proceed(true);
            }
        });
        return button;
    }

    /** Clicks, then lets the main looper re-enable the debounced listeners. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boundClickRunsItsAction() {
        Host host = new Host();
        click(bind(host));
        assertEquals(1, host.done.size());
    }

    @Test
    public void failingCheckStopsTheAction() {
        Host host = new Host();
        Button button = bind(host);
        click(button);
        // a second click within the light-click interval fails checkLightClick
        click(button);
        assertEquals(1, host.done.size());
    }

    @Test
    public void checksByNameStopUntilLoginThenRunAgain() {
        final Host host = new Host();
        ActionRunner runner = ActionRunner.create(host, host::back, "checkLoggedIn");
        assertFalse(runner.proceed(true));
        assertTrue(host.done.isEmpty());
        assertSame(runner, host.pendingLogin);

        host.loggedIn = true;
        assertTrue(host.pendingLogin.pendingRetry && host.pendingLogin.proceed(true));
        assertEquals(1, host.done.size());
    }
}
