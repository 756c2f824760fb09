/*
 * Lists six lifecycle stages in declaration order, from Create to Destroy.
 */
package com.selnelio.ui.base;

public enum LifeCycleState {
    Create,
    Start,
    Resume,
    Pause,
    Stop,
    Destroy
}
