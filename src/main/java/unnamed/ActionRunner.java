package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One click's run: the checks in their order, then the action. A failing check stops the run; a
 * check that prompts (log in, identify) may run it again later with proceed(true) when pendingRetry
 * is set.
 */
public class ActionRunner {
    public final Object host;
    public final View view;
    public final String key;
    public final ActionTarget[] checks;
    public final NamedAction action;
    public final boolean pendingRetry;

    public ActionRunner(Object host, View view, String key, ActionTarget[] checks, NamedAction action, boolean pendingRetry) {
        this.host = host;
        this.view = view;
        this.key = key;
        this.checks = checks;
        this.action = action;
        this.pendingRetry = pendingRetry;
    }

    /**
     * Runs the checks (when checked is true) and then the action. Returns whether the action ran.
     */
    public boolean proceed(boolean checked) {
        if (checked && checks != null) {
            for (ActionTarget check : checks) {
                if (check != null && !check.check()) {
                    return false;
                }
            }
        }
        if (action != null) {
            action.call();
        }
        return true;
    }

    /**
     * A runner whose checks are the host's methods of the given names, each taking this runner
     * (ConditionChecker's checkLoggedIn, checkVip...).
     */
    public static ActionRunner create(final Object host, final Runnable action, String... checkNames) {
        ActionTarget[] checks = new ActionTarget[checkNames.length];
        NamedAction named = new NamedAction("run") {
            @Override
            public Object call() {
                if (action != null) {
                    action.run();
                }
                return null;
            }
        };
        final ActionRunner runner = new ActionRunner(host, null, "", checks, named, true);
        for (int i = 0; i < checkNames.length; i++) {
            checks[i] = new ActionTarget(checkNames[i]) {
                @Override
                public boolean check() {
                    try {
                        Method method = host.getClass().getMethod(name, ActionRunner.class);
                        return (Boolean) method.invoke(host, runner);
                    } catch (NoSuchMethodException | IllegalAccessException e) {
                        throw new IllegalStateException("no check " + name + " on " + host, e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                        throw new IllegalStateException(cause);
                    }
                }
            };
        }
        return runner;
    }
}
