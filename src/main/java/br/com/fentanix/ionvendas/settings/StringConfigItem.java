/*
 * Text setting; ConfigStore.parseValue returns its value without conversion.
 */
package br.com.fentanix.ionvendas.settings;

public class StringConfigItem extends ConfigItem<String> {

    public StringConfigItem(String defaultValue) {
        super(defaultValue);
    }
}
