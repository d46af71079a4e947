/*
 * ConfigAttribute for Integer values that can also be tested as a bit set of options.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

public class ConfigAttributeInteger extends ConfigAttribute<Integer> {

    public ConfigAttributeInteger(Integer value) {
        super(value);
    }

    /**
     * True when every bit of option is set. For example, value 6 (binary 110) contains 2 and 4 but
     * not 1 or 3. A null value contains nothing, and option 0 is contained by any non-null value.
     */
    public boolean containsOption(int option) {

        if (getValue() == null) {
            return false;
        }

        return (getValue() & option) == option;
    }

    @Override
    public Integer getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(Integer value) {
        super.setValue(value);
    }
}
