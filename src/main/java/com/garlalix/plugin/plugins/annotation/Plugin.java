/*
 * Tags code with a required type string, kept at runtime and listed in a compile-time class index.
 */
package com.garlalix.plugin.plugins.annotation;

import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.atteo.classindex.IndexAnnotated;

@Retention(RetentionPolicy.RUNTIME)
@IndexAnnotated
public @interface Plugin {
    @NonNull
    String type();
}
