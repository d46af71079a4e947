/*
 * Generic holder for one configuration value. The value is serialized under the short JSON name
 * "a", the same key the type adapter uses.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigAttribute<T> implements Serializable {

    @SerializedName("a")
    private T value;

    public ConfigAttribute(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public ConfigAttribute() {
    }
}
