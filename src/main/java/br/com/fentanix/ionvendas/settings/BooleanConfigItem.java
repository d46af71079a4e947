/*
 * Boolean setting; ConfigStore.parseValue converts its stored text with Boolean.parseBoolean.
 */
package br.com.fentanix.ionvendas.settings;

public class BooleanConfigItem extends ConfigItem<Boolean> {

    public BooleanConfigItem(Boolean defaultValue) {
        super(defaultValue);
    }
}
