/*
 * ConfigAttribute fixed to Boolean. The overrides only narrow the type and pass straight through
 * to the base class.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

public class ConfigAttributeBoolean extends ConfigAttribute<Boolean> {

    public ConfigAttributeBoolean(Boolean value) {
        super(value);
    }

    @Override
    public Boolean getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(Boolean value) {
        super.setValue(value);
    }
}
