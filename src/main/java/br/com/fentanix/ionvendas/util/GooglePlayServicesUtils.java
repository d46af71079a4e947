/*
 * Checks whether Google Play Services is available on the device and logs its status each time.
 * checkPlayServices also shows a dialog that can send the user to the store page when the services
 * are missing; isPlayServicesAvailable only returns the result.
 */
package br.com.fentanix.ionvendas.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServicesUtils {

    /**
     * Returns true only on SUCCESS. Any other status shows the dialog and returns false at once,
     * without waiting for the user's choice. The tag is used only for the log line.
     */
    public static boolean checkPlayServices(final Context context, String tag) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(context);
        LogManager.info(tag, "onCreate: Google Play Services Status= " + apiAvailability.getErrorString(result));
        if (result != ConnectionResult.SUCCESS) {
            // Title, message and button texts come from string resources. Pressing the positive
            // button starts an activity from the given context, so that context needs to be able
            // to start activities.
            DialogFactory.createFromResources(context, R.string.google_services, R.string.google_services_msg, R.string.google_services_button, R.string.fechar, new ActionDialog.AlertDialogCallback() {
                // Abre a página do Google Play Services na loja, ou no navegador se a loja não estiver disponível
                @Override
                public boolean onPositiveClick() {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                    } catch (ActivityNotFoundException exception) {
                        // A device with no browser either would throw ActivityNotFoundException
                        // here, since this second call is not caught.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                    return false;
                }

                @Override
                public boolean onNegativeClick() {
                    return false;
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Same check as above with a fixed log tag and no dialog, so it is usable where no UI should
     * appear.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(context);
        LogManager.info("PlayServicesUtils", "onCreate: Google Play Services Status= " +apiAvailability.getErrorString(result));
        return result == ConnectionResult.SUCCESS;
    }

}
