package unnamed;

import com.selnelio.tools.concurrent.Counter;
import com.evvimex.zishuo.ui.main.ActLauncher;

/**
 * Splash skip countdown: each tick shows the seconds left, the end counts the ad as finished.
 */
public class SkipCountdownListener implements Counter.Listener {
    public final ActLauncher launcher;

    public SkipCountdownListener(ActLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void update(int current) {
        launcher.setSkipCountdownText(current);
    }

    @Override
    public void complete() {
        launcher.readyState.trigger(1);
    }
}
