/*
 * Stand-in for ParallaxBackLayout's annotation (no registry serves that library). It only marks an
 * activity; the swipe-back effect itself is not rebuilt.
 */
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
}
