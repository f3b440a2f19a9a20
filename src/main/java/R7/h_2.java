package R7;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method with any HTTP method, for verbs that take a body where the
 * plain annotations do not (such as DELETE with hasBody).
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface h_2 {
    String method();

    String path() default "";

    boolean hasBody() default false;
}
