/*
 * Shows a string-resource toast through the application context, so callers need no activity.
 */
package br.com.fentanix.ionvendas.util;

import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;

public class ToastUtils {

    public static void showToast(int message_id, int duration) {
        Toast.makeText(IonApplication.getInstance().getApplicationContext(), message_id, duration).show();
    }
}
