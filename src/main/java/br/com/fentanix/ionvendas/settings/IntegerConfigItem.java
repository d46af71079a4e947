/*
 * Integer setting that can also be used as a bit mask.
 */
package br.com.fentanix.ionvendas.settings;

public class IntegerConfigItem extends ConfigItem<Integer> {

    public IntegerConfigItem(Integer defaultValue) {
        super(defaultValue);
    }

    /**
     * Every bit of option must be set in value: contains(6, 2) is true (6 & 2 = 2), while
     * contains(6, 3) is false (6 & 3 = 2).
     */
    public boolean contains(int value, int option) {
        return (value & option) == option;
    }
}
