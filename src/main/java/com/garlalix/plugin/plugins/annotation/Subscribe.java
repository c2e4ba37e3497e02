/*
 * Marks methods with the action they handle; runtime retention lets reflection read it.
 */
package com.garlalix.plugin.plugins.annotation;

import android.support.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 订阅方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    // Has no default, so every use must name an action.
    @NonNull
    String action();
}
