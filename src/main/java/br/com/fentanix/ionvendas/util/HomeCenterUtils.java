/*
 * Home Center is enabled only when its global setting is on and the current user holds the license
 * checked for.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

public class HomeCenterUtils {
    public static boolean isHomeCenterEnabled(){
        boolean lConfigHomeCenter = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ATIVAR_MODULO_HOME_CENTER);
        if (lConfigHomeCenter) {
            // Reached only when the setting is on, so the current user is read only in that case.
            boolean hasLicense = UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 11);
            return hasLicense;
        } else {
            return false;
        }
    }
}
