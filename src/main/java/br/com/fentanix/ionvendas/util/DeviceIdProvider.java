/*
 * Returns the device identifier from the utilities library's provider, as a string, using the
 * application instance.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;

public class DeviceIdProvider {

    public static String getDeviceId() {
        return br.com.fentanix.libraries.ionutilities.crypto.DeviceIdProvider
            .getId(IonApplication.getInstance())
            .toString();
    }

}
