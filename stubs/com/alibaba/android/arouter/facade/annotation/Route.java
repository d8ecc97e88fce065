// Stand-in for com.alibaba:arouter-annotation (not served): the Route annotation with the elements the app
// sets. Nothing here reads it (no ARouter annotation processor or router runs).
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String path();

    String name() default "";
}
