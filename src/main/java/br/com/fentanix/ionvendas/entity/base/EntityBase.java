/*
 * Common Serializable base for entity classes; it adds no state of its own.
 */
package br.com.fentanix.ionvendas.entity.base;

import java.io.Serializable;

public class EntityBase implements Serializable {

    public EntityBase() {
        super();
    }
}
