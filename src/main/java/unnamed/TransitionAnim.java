/*
 * Runtime-visible, inherited class annotation that names a page's entry and exit transition
 * animations. Each value may be either an anim or an animator resource id.
 */
package unnamed;

import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面跳转动画注解
 */
@Target(ElementType.TYPE)
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface TransitionAnim {

    @AnimRes
    @AnimatorRes
    int entry();

    @AnimRes
    @AnimatorRes
    int exit();

}
