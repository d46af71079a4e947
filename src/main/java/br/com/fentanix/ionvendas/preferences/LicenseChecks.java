/*
 * Answers feature-access questions for the logged-in user, each by checking whether the licenses
 * of SessionManager's current user include license 10 via UserLicense.hasLicense. The two IA
 * checks first require their GlobalConfig flag to be on, so a user holding license 10 is still
 * refused while the flag is off. They also catch any exception, log it through ErrorLogger and
 * deny access. hasLicense has no such guard, so a failure there reaches the caller.
 */
package br.com.fentanix.ionvendas.preferences;

import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public abstract class LicenseChecks {

    public static boolean hasLicense() {
        return UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 10);
    }


    public static boolean hasIaPedidoAccess() {
        try {
            boolean iaCommonModule = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ATIVAR_MODULO_PEDIDO_IA);

            if (!iaCommonModule)
                return false;

            boolean isSuperVisor = UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 10);

            return isSuperVisor;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }

    public static boolean hasIaProjecaoAccess() {
        try {
            boolean iaProjeçãoModule = GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PROJECAO_VENDA);

            if (!iaProjeçãoModule)
                return false;

            boolean isSuperVisor = UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 10);

            return isSuperVisor;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }
}
