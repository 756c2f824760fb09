/*
 * Queues one-shot actions per exact ViewComponent class for three phases: args, launch and start.
 * Each entry carries a countdown. Every lookup in a phase lowers the countdown of all other
 * classes subscribed in that phase, so an action expires once lookups for other classes have used
 * it up. tryExecuteLaunch runs the args action and then the launch action, and tryExecuteStart
 * runs the start action.
 */
package com.selnelio.ui.base;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.ValueBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面任务调度管理类
 */

final class ActionManager {
    /**
     * Each value pairs a boxed remaining count with the action. Keys are compared by exact class,
     * so a subclass component never matches its superclass's subscription.
     */
    private final Map<Class<? extends ViewComponent>, KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>>> argsActions = new HashMap<>();
    private final Map<Class<? extends ViewComponent>, KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>>> launchActions = new HashMap<>();
    private final Map<Class<? extends ViewComponent>, KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>>> startActions = new HashMap<>();

    <Component extends ViewComponent> void subscribeArgs(Class<Component> clazz, Action<Component> action, int ttl) {
        // Subscribing the same class again replaces the earlier action and count. A ttl of 0 or
        // below never runs and is dropped on the first lookup for that class.
        argsActions.put(clazz, new KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>>(ValueBox.wrapper(ttl), action));
    }

    <Component extends ViewComponent> void subscribeCreate(Class<Component> clazz, Action<Component> action, int ttl) {
        launchActions.put(clazz, new KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>>(ValueBox.wrapper(ttl), action));
    }

    <Component extends ViewComponent> void subscribeStart(Class<Component> clazz, Action<Component> action, int ttl) {
        startActions.put(clazz, new KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>>(ValueBox.wrapper(ttl), action));
    }

    void unsubscribeLaunch(Class<? extends ViewComponent> clazz) {
        launchActions.remove(clazz);
    }

    void unsubscribeStart(Class<? extends ViewComponent> clazz) {
        startActions.remove(clazz);
    }

    void unsubscribeArgs(Class<? extends ViewComponent> clazz) {
        argsActions.remove(clazz);
    }

    /**
     * Only other classes lose one count per lookup; the requested class keeps its own. For
     * example, B subscribed with ttl 2 drops to 1 on a lookup for A and to 0 on one for C. A later
     * lookup for B then removes it and returns null.
     */
    private Action getArgsAction(Class<? extends ViewComponent> clazz) {
        for (Class<? extends ViewComponent> key : argsActions.keySet()) {
            if (!key.equals(clazz)) {
                KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>> action = argsActions.get(key);
                // Removal happens only after this loop, so the key set is not changed while it is
                // being iterated.
                action.key.reset(action.key.unbox() - 1);
            }
        }

        KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>> action = argsActions.get(clazz);
        if (action != null) {
            if (action.key.unbox() > 0) {
                return action.value;
            } else {
                unsubscribeArgs(clazz);
            }
        }

        return null;
    }

    private Action getLaunchAction(Class<? extends ViewComponent> clazz) {
        for (Class<? extends ViewComponent> key : launchActions.keySet()) {
            if (!key.equals(clazz)) {
                KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>> action = launchActions.get(key);
                action.key.reset(action.key.unbox() - 1);
            }
        }

        KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>> action = launchActions.get(clazz);
        if (action != null) {
            if (action.key.unbox() > 0) {
                return action.value;
            } else {
                unsubscribeLaunch(clazz);
            }
        }

        return null;
    }

    private Action getStartAction(Class<? extends ViewComponent> clazz) {
        for (Class<? extends ViewComponent> key : startActions.keySet()) {
            if (!key.equals(clazz)) {
                KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>> action = startActions.get(key);
                action.key.reset(action.key.unbox() - 1);
            }
        }

        KeyValuePair<ValueBox<Integer>, Action<? extends ViewComponent>> action = startActions.get(clazz);
        if (action != null) {
            if (action.key.unbox() > 0) {
                return action.value;
            } else {
                unsubscribeStart(clazz);
            }
        }

        return null;
    }

    boolean tryExecuteLaunch(ViewComponent component, boolean kill) {
        // The args action, if live, always runs before the launch action and is always removed
        // afterwards, whatever kill says.
        Action action = getArgsAction(component.getClass());
        if (action != null) {
            action.onExecute(component);
            unsubscribeArgs(component.getClass());
        }

        action = getLaunchAction(component.getClass());
        if (action != null) {
            action.onExecute(component);
            if (kill) {
                unsubscribeLaunch(component.getClass());
            }
            // The result reflects only the launch action. A run args action alone still gives
            // false.
            return true;
        }
        return false;
    }

    /**
     * Without kill, the start action stays subscribed and runs again on each later start of that
     * class until its count expires.
     */
    boolean tryExecuteStart(ViewComponent component, boolean kill) {
        Action action = getStartAction(component.getClass());
        if (action != null) {
            action.onExecute(component);
            if (kill) {
                unsubscribeStart(component.getClass());
            }
            return true;
        }
        return false;
    }

    /**
     * Args subscriptions are left in place and are not counted. The result is the number of launch
     * and start entries removed.
     */
    int clear() {
        int count = launchActions.size() + startActions.size();
        launchActions.clear();
        startActions.clear();
        return count;
    }
}
