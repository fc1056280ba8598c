/*
 * Scope annotation: Dagger keeps one instance of each binding marked with it per component.
 */
package com.jalterix.attendemployee.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
