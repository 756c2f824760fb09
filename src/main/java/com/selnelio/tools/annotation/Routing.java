/*
 * Runtime type annotation listing routing strings for a class; subclasses inherit it, and
 * RoutingHelper reads it back through reflection.
 */
package com.selnelio.tools.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Routing {

    public String[] value();

}
