package unnamed;

/**
 * Holds LeakCanary's RefWatcher, reached by reflection; null unless ApplicationBase installed it.
 */
public final class LeakWatcherHolder {
    public static Reflector refWatcher;
}
