/*
 * Callbacks a registrant receives when another registrant adds, changes or removes items.
 */
package com.selnelio.tools.data.bridge;

import java.util.List;

public interface DataObservable<POJO> {
    void onAdded(List<POJO> pojos);
    void onChanged(POJO pojo);
    void onRemoved(POJO pojo);
}
