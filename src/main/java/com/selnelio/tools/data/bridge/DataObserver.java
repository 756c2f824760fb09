/*
 * Handle returned on registration; its add, update and remove calls publish item changes to the
 * other registrants.
 */
package com.selnelio.tools.data.bridge;

import java.util.List;

public interface DataObserver<POJO> {
    DataObservable<POJO> getObservable();
    void add(List<POJO> pojos);
    void update(POJO pojo);
    void remove(POJO pojo);
}
