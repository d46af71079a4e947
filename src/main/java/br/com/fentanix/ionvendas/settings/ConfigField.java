/*
 * Runtime retention is required, since ConfigStore finds the settings to load with
 * isAnnotationPresent on declared fields.
 */
package br.com.fentanix.ionvendas.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigField {
}
