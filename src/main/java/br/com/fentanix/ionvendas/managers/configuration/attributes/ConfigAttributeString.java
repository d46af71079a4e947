package br.com.fentanix.ionvendas.managers.configuration.attributes;

/**
 * String-typed attribute; the overrides narrow the generic accessors to String.
 */
public class ConfigAttributeString extends ConfigAttribute<String> {

    public ConfigAttributeString(String value) {
        super(value);
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }
}
