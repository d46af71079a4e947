/*
 * Builds a display name for the device from the build manufacturer and model, with the first
 * letter upper-cased; null or empty input to capitalizeFirst gives "".
 */
package br.com.fentanix.ionvendas.util;

import android.os.Build;

public class DeviceNameUtil {

    private static String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        return Character.isUpperCase(first) ? s : Character.toUpperCase(first) + s.substring(1);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is left out when the model already starts with it, ignoring case, so
        // model "Abc X1" from manufacturer "abc" gives "Abc X1" rather than "Abc Abc X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

}
