/*
 * Holds an insertion-ordered set of connection listeners, with register, unregister and lookup
 * each synchronized on the registry instance.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry {
    public final Set<ConnectionListener> listeners = new LinkedHashSet<>();

    public synchronized void register(ConnectionListener listener) {
        // Registering a listener that is already present leaves the set and its order unchanged.
        listeners.add(listener);
    }

    public synchronized void unregister(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isRegistered(ConnectionListener listener) {
        return listeners.contains(listener);
    }

}
