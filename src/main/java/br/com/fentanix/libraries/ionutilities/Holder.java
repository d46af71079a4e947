/*
 * Wraps one mutable public value so it can be shared and reassigned by reference.
 */
package br.com.fentanix.libraries.ionutilities;

public class Holder<T> {

    public T value;

    public Holder(T value) {
        this.value = value;
    }

}
