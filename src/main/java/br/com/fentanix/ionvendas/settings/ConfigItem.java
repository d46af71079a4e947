/*
 * Describes one setting by its default value; ConfigStore assigns the name from the annotated
 * field that holds it.
 */
package br.com.fentanix.ionvendas.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigItem<T> implements Serializable {

    /**
     * Gson writes and reads this field under the JSON key "a".
     */
    @SerializedName("a")
    private T defaultValue;
    private String name;

    public ConfigItem(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ConfigItem() {
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return name;
    }

    /**
     * Package-private, so only the settings classes can rename an item.
     */
    void setName(String name) {
        this.name = name;
    }
}
