/*
 * Marks a field with the PermissionModule it is bound to, and RUNTIME retention keeps the
 * annotation readable by reflection while the app runs.
 */
package br.com.fentanix.ionvendas.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ModuleBinding {
    PermissionModule module();
}
