/*
 * Runtime-retained parameter annotation carrying a name and an encoding, the latter defaulting to
 * binary; reflection can read both while the program runs.
 */
package com.jallavel.common.http.inject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Part {
    String value() default "";
    String encoding() default "binary";
}
