package unnamed;

/**
 * One named check of an {@link ActionRunner}: the name is the host method it hands to (for
 * example "checkLoggedIn"); {@link #check()} answers whether the runner may go on.
 */
public abstract class ActionTarget {
    public final String name;

    public ActionTarget(String name) {
        this.name = name;
    }

    /**
     * True lets the runner go on to its next check or its action; false stops it.
     */
    public abstract boolean check();
}
