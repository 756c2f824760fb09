/*
 * Contract for setting an aspect ratio, as float or AspectRatio, and reading it.
 */
package com.selnelio.ui.custom.container;

public interface AspectRatioed {

    void setAspectRatio(float aspectRatio);

    void setAspectRatio(AspectRatio aspectRatio);

    float getAspectRatio();
}
