/*
 * Null-or-zero checks for a boxed Double or Integer; a Double of -0.0 also counts as zero.
 */
package br.com.fentanix.libraries.ionutilities;

public class NumberUtils2 {

    public static boolean isNullOrZero(Double value) {
        return (value == null || value.doubleValue() == 0);
    }

    public static boolean isNullOrZero(Integer value) {
        return (value == null || value.intValue() == 0);
    }

}
