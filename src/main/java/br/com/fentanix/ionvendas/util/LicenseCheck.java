/*
 * Reports whether the current session user holds license 7, by passing the user's licenses to
 * UserLicense.hasLicense.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.permissions.SessionManager;

public class LicenseCheck {

    public static boolean hasMobileLicense() {
        return UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 7);
    }
}
