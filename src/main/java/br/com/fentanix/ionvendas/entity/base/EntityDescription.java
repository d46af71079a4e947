/*
 * Contract for objects that can supply a single text description.
 */
package br.com.fentanix.ionvendas.entity.base;

public interface EntityDescription {

    String getDescription();

}
