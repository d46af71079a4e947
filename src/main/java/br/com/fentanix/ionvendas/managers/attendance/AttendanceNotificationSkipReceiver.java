/*
 * Handles the skip action of the suggestion notification by logging and cancelling notification
 * 123456789, the id the check-in receiver also cancels; no check-in happens.
 */
package br.com.fentanix.ionvendas.managers.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class AttendanceNotificationSkipReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorLogger.logMessage("Notificação de sugestão cancelada");

        NotificationsManager.cancelNotification(context, 123456789);
    }
}
