/*
 * Contract for views that switch into and out of a loading state and report which state they are
 * in.
 */
package com.selnelio.ui.custom.button;

public interface Loading {

    void loading();

    void reset();

    boolean isLoading();
}
