/*
 * ConfigAttribute fixed to Double. The overrides only narrow the type and pass straight through to
 * the base class.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

public class ConfigAttributeDouble extends ConfigAttribute<Double> {

    public ConfigAttributeDouble(Double value) {
        super(value);
    }

    @Override
    public Double getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(Double value) {
        super.setValue(value);
    }
}
