/*
 * Contract for entities that expose named properties and a protocol code of type T.
 */
package br.com.fentanix.ionvendas.entity.base;

public interface EntityProtocol<T> {

    EntityProperty getProperty(String key);

    T getProtocolCode();

}
