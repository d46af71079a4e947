/*
 * isFalse treats a null Boolean the same as false.
 */
package br.com.fentanix.libraries.ionutilities;

public class BooleanUtils {

    public static boolean isFalse(Boolean value) {
        return (value == null || value.booleanValue() == false);
    }

}
