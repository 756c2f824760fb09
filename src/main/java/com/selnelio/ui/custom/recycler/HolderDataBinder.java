/*
 * Package-private hook that binds data into a holder whose type extends RvHolderBase.
 */
package com.selnelio.ui.custom.recycler;

interface HolderDataBinder<ITEM, HOLDER extends RvHolderBase<ITEM>> {
    void onBindData(HOLDER holder);
}
