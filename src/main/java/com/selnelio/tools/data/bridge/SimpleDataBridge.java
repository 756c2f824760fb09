/*
 * Creates bridges, indexes them in one static map keyed by a BridgePair built from an observable
 * class and an optional object, and registers observables into them. The obtain-style factories
 * look up or create a bridge for a key, and the register-style helpers then register an observable
 * and return its DefaultObserver, which fans changes out through getObservers. Observer handles
 * are weak map keys, so an entry can disappear once the caller stops referencing the returned
 * handle. The index holds bridges strongly until unregister removes their entries.
 */
package com.selnelio.tools.data.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("unchecked")
public class SimpleDataBridge<POJO> implements DataBridge<POJO> {
    /**
     * Keys are the observer handles, held weakly; the value keeps the observable strongly
     * reachable for as long as its handle's entry lives.
     */
    private final Map<DataObserver<POJO>, DataObservable<POJO>> mObservers = new WeakHashMap<>();
    /**
     * Shared by every bridge; its raw DataBridge values are read back as DataBridge<POJO>, which
     * is what the unchecked suppression covers.
     */
    private static final HashMap<BridgePair, DataBridge> BRIDGE_INDEX = new HashMap<>();

    /**
     * Per-instance bridge keyed by the observable's class plus the observable itself. A null
     * argument is replaced by a fresh no-op observable, so each such call keys on a new object.
     */
    public static <POJO> DataBridge<POJO> obtain(DataObservable<POJO> observable) {
        if (observable == null) {
            observable = defaultObservable();
        }

        BridgePair pair = new BridgePair(observable.getClass(), observable);
        DataBridge<POJO> bridge = BRIDGE_INDEX.get(pair);

        if (bridge == null) {
            bridge = new SimpleDataBridge<>();
            BRIDGE_INDEX.put(pair, bridge);
        }

        return bridge;
    }

    /**
     * Class-wide bridge keyed by the class with a null object, so observables of one class share
     * it; with null input the class is the single anonymous no-op type from defaultObservable.
     */
    public static <POJO> DataBridge<POJO> obtainSingle(DataObservable<POJO> observable) {
        if (observable == null) {
            observable = defaultObservable();
        }

        BridgePair pair = new BridgePair(observable.getClass(), null);
        DataBridge<POJO> bridge = BRIDGE_INDEX.get(pair);

        if (bridge == null) {
            bridge = new SimpleDataBridge<>();
            BRIDGE_INDEX.put(pair, bridge);
        }

        return bridge;
    }

    /**
     * Keyed by the observable's class and a caller-chosen object, so observables of one class can
     * be grouped by that object.
     */
    public static <POJO> DataBridge<POJO> obtain(Object obj, DataObservable<POJO> observable) {
        if (observable == null) {
            observable = defaultObservable();
        }

        BridgePair pair = new BridgePair(observable.getClass(), obj);
        DataBridge<POJO> bridge = BRIDGE_INDEX.get(pair);

        if (bridge == null) {
            bridge = new SimpleDataBridge<>();
            BRIDGE_INDEX.put(pair, bridge);
        }

        return bridge;
    }

    /**
     * Uses the same class-with-null key shape as obtainSingle, but takes the class directly
     * instead of an instance.
     */
    public static <POJO> DataBridge<POJO> obtain(Class<? extends DataObservable<POJO>> clazz) {
        BridgePair pair = new BridgePair(clazz, null);
        DataBridge<POJO> bridge = BRIDGE_INDEX.get(pair);

        if (bridge == null) {
            bridge = new SimpleDataBridge<>();
            BRIDGE_INDEX.put(pair, bridge);
        }

        return bridge;
    }

    public static <POJO> DataBridge<POJO> obtain(Object obj, Class<? extends DataObservable<POJO>> clazz) {
        BridgePair pair = new BridgePair(clazz, obj);
        DataBridge<POJO> bridge = BRIDGE_INDEX.get(pair);

        if (bridge == null) {
            bridge = new SimpleDataBridge<>();
            BRIDGE_INDEX.put(pair, bridge);
        }

        return bridge;
    }

    /**
     * Registers into the class-wide bridge, whose peers are other registrants of the same class.
     */
    public static <POJO> DataObserver<POJO> registerSingle(DataObservable<POJO> observable) {
        return obtainSingle(observable).register(observable);
    }

    /**
     * Registers into the bridge keyed by this exact observable.
     */
    public static <POJO> DataObserver<POJO> registerInstance(DataObservable<POJO> observable) {
        return obtain(observable).register(observable);
    }

    /**
     * Publish-only handle: its registered observable ignores all callbacks, while its add, update
     * and remove still reach the other registrants of the class bridge.
     */
    public static <POJO> DataObserver<POJO> obtainObserver(Class<? extends DataObservable<POJO>> clazz) {
        DataObservable<POJO> observable = defaultObservable();
        return obtain(clazz).register(observable);
    }

    public static <POJO> DataObserver<POJO> obtainObserver(Object obj, Class<? extends DataObservable<POJO>> clazz) {
        DataObservable<POJO> observable = defaultObservable();
        return obtain(obj, clazz).register(observable);
    }

    public static <POJO> DataObserver<POJO> obtainObserver(DataObservable<POJO> observable) {
        return obtain(observable).register(observable);
    }

    @Override
    public Collection<DataObserver<POJO>> getObservers() {
        // A read-only copy of the weak key set; registering during iteration does not change it.
        return Collections.unmodifiableCollection(new ArrayList<>(mObservers.keySet()));
    }

    @Override
    public DataObserver<POJO> register(DataObservable<POJO> observable) {
        // Each call makes a new handle, so registering the same observable twice gives two
        // handles, and each one's changes reach that observable through the other.
        DefaultObserver<POJO> observer = new DefaultObserver<>(this, observable);
        mObservers.put(observer, observable);
        return observer;
    }

    /**
     * Non-null drops this observable's observers and its instance index entry, and the class-only
     * index entry once this bridge, indexed under it, has no observers left. Null clears every
     * observer on this bridge but leaves the index.
     */
    @Override
    public void unregister(DataObservable<POJO> observable) {
        if (observable != null) {
            BridgePair pair = new BridgePair(observable.getClass(), null);
            clean(observable);
            BRIDGE_INDEX.remove(new BridgePair(observable.getClass(), observable));
            // Checked after clean, so the emptiness test reflects the handles just removed.
            if (mObservers.isEmpty() && BRIDGE_INDEX.get(pair) == this) {
                BRIDGE_INDEX.remove(pair);
            }
        } else {
            mObservers.clear();
        }
    }

    private void clean(DataObservable<POJO> observable) {
        Iterator<DataObserver<POJO>> iterator = mObservers.keySet().iterator();

        while (iterator.hasNext()) {
            DataObserver<POJO> observer = iterator.next();

            // Matches by identity and also drops handles whose observable already reads null.
            if (observer.getObservable() == observable || observer.getObservable() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Every callback ignores its event, so a handle registered with this only publishes.
     */
    private static <POJO> DataObservable<POJO> defaultObservable() {
        return new DataObservable<POJO>() {
            @Override
            public void onAdded(List<POJO> pojos) {}

            @Override
            public void onChanged(POJO pojo) {}

            @Override
            public void onRemoved(POJO pojo) {}
        };
    }
}
