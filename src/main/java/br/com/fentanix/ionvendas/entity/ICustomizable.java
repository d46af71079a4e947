/*
 * Declares a single lookup that returns an Object value for a string key.
 */
package br.com.fentanix.ionvendas.entity;

public interface ICustomizable {
    Object getValue(String key);
}
