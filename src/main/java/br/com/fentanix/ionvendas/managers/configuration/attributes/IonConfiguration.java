/*
 * Runtime field marker that ConfigurationManager looks up by reflection to choose which fields are
 * loaded and copied as settings.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IonConfiguration {
}
