/*
 * Publishes one registrant's changes to every other registrant of the same bridge. Each add,
 * update or remove walks the bridge's observers, skips itself and any observer whose observable
 * reads null, and calls the matching callback on the rest. The observable is held through a weak
 * reference, so getObservable returns null once it is no longer reachable elsewhere.
 */
package com.selnelio.tools.data.bridge;

import java.lang.ref.WeakReference;
import java.util.List;

public class DefaultObserver<POJO> implements DataObserver<POJO> {
    private final DataBridge<POJO> mDataBridge;
    /**
     * Weak, so the handle alone does not keep its observable alive; SimpleDataBridge.clean also
     * drops handles whose observable reads null.
     */
    private final WeakReference<DataObservable<POJO>> mObservableRef;

    DefaultObserver(DataBridge<POJO> dataBridge, DataObservable<POJO> observable) {
        this.mDataBridge = dataBridge;
        this.mObservableRef = new WeakReference<>(observable);
    }

    @Override
    public DataObservable<POJO> getObservable() {
        return mObservableRef.get();
    }

    @Override
    public void add(List<POJO> pojos) {
        for (DataObserver<POJO> observer : mDataBridge.getObservers()) {
            if (this != observer && observer.getObservable() != null) {
                observer.getObservable().onAdded(pojos);
            }
        }
    }

    @Override
    public void update(POJO pojo) {
        for (DataObserver<POJO> observer : mDataBridge.getObservers()) {
            if (this != observer && observer.getObservable() != null) {
                observer.getObservable().onChanged(pojo);
            }
        }
    }

    @Override
    public void remove(POJO pojo) {
        for (DataObserver<POJO> observer : mDataBridge.getObservers()) {
            if (this != observer && observer.getObservable() != null) {
                observer.getObservable().onRemoved(pojo);
            }
        }
    }
}
