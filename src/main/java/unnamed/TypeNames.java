/*
 * Annotation for types that carries an array of name strings; it is kept at runtime, so reflection
 * can read it on the annotated class and, through @Inherited, on its subclasses.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface TypeNames {
    String[] value();
}
