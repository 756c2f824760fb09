/*
 * Holds only the LoadState enum: Reset, Loading, Failed and Fully.
 */
package com.selnelio.ui.custom.draglib;

public interface IAutoLoad<T> {

    enum LoadState {
        Reset, Loading, Failed, Fully
    }
}
