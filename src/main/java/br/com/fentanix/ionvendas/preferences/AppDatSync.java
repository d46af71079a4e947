package br.com.fentanix.ionvendas.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.fentanix.ionvendas.application.ionapp.IonAppDat;
import br.com.fentanix.ionvendas.application.ionapp.IonAppDatUtil;
import br.com.fentanix.ionvendas.permissions.SessionManager;

/**
 * Sincroniza dados do usuário para o AppDat.
 * Salva em SharedPreferences e em arquivo appdat externo.
 */
public final class AppDatSync {

    /**
     * Sincroniza os dados de userId/customerId no SharedPreferences
     * e no arquivo appdat externo.
     * Executa em uma thread em segundo plano.
     */
    public static void syncUserData(final Context context) {
        // Work runs on a new thread, so this method returns at once and callers cannot tell when,
        // or whether, the sync finished.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SessionManager session = SessionManager.getInstance();

                // With no current user the sync is skipped; nothing is written to
                // preferences or to either appdat location.
                if (session.getCurrentUser() == null) {
                    return;
                }

                SharedPreferences userDataPreference = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userDataPreference.edit();
                editor.putInt("user_id", session.getCurrentUser().getUserID());
                editor.putInt("customer_id", session.getCurrentUser().getCustomerID());
                // apply() writes asynchronously; the appdat files below do not wait for the
                // preferences to reach disk.
                editor.apply();

                IonAppDat ionAppDat = null;
                boolean primaryReadFailed = false;
                boolean secondaryReadFailed = false;

                try {
                    // The first location is tried first; a read failure is recorded so that
                    // location is not overwritten.
                    ionAppDat = IonAppDatUtil.retrieveIonAppDat("/Example Corp/Example App/data/");
                } catch (Exception e) {
                    primaryReadFailed = true;
                }

                // The package-specific location is read only when the first location gave nothing.
                if (ionAppDat == null) {
                    try {
                        ionAppDat = IonAppDatUtil.retrieveIonAppDat("/Android/data/br.com.fentanix.ionvendas/");
                    } catch (Exception e) {
                        secondaryReadFailed = true;
                    }
                }

                // With no appdat in either location, a fresh one is built with fixed
                // installed-version values instead of reading them from the package.
                if (ionAppDat == null) {
                    ionAppDat = new IonAppDat();
                    ionAppDat.setPackageName(context.getPackageName());
                    ionAppDat.setVersionCodeInstalled(8880);
                    ionAppDat.setVersionNameInstalled("1.26.9.8880");
                }

                // Only user, company and customer ids are overwritten; any other values read from
                // an existing appdat are kept as they were.
                ionAppDat.setUserId(session.getCurrentUser().getUserID());
                ionAppDat.setCompanyId(session.getCurrentUser().getCompanyID());
                ionAppDat.setCustomerId(session.getCurrentUser().getCustomerID());

                // The same object is written to each location whose read did not fail, and each
                // write fails on its own without stopping the other.
                try {
                    if (!primaryReadFailed) {
                        IonAppDatUtil.storageIonAppDat(ionAppDat, "/Example Corp/Example App/data/");
                    }
                } catch (Exception e) {
                    // Falha de gravação ignorada
                }

                try {
                    if (!secondaryReadFailed) {
                        IonAppDatUtil.storageIonAppDat(ionAppDat, "/Android/data/br.com.fentanix.ionvendas/");
                    }
                } catch (Exception e) {
                    // Falha de gravação ignorada
                }
            }
        }).start();
    }
}
