/*
 * Reports whether the session has a seller. If the lookup throws IonRuntimeException, it shows a
 * long toast, finishes the given activity when one is passed, and returns false.
 */
package br.com.fentanix.ionvendas.util;

import android.app.Activity;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class VendedorGuard {

    public static boolean isVendedorDisponivel(Activity activity) {
        boolean ret = false;
        try {
            ret = SessionManager.getInstance().getVendedor() != null;
        }
        catch (IonRuntimeException ex) {
            ToastUtils.showToast(R.string.msg_err_vendedor_nao_disponivel, Toast.LENGTH_LONG);
            if (activity != null)
                activity.finish();
        }
        return ret;

    }
}
