/*
 * Double setting; ConfigStore.parseValue converts its stored text with Double.parseDouble.
 */
package br.com.fentanix.ionvendas.settings;

public class DoubleConfigItem extends ConfigItem<Double> {

    public DoubleConfigItem(Double defaultValue) {
        super(defaultValue);
    }
}
