/*
 * Declares entry and exit animation resource ids for a screen class. Values of 0 or below are
 * replaced by R.anim.fake_anim in ActivityDispatcher.
 */
package com.selnelio.ui.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface WindowAnimator {
    int entry();
    int exit();
}
