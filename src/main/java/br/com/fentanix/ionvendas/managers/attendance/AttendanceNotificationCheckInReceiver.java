/*
 * Handles the check-in action from the suggestion notification. It reads a Cliente from the intent
 * extras, dismisses the suggestion notification and, when no attendance is in progress, starts the
 * check-in on a new thread so the receiver returns without waiting for it.
 */
package br.com.fentanix.ionvendas.managers.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class AttendanceNotificationCheckInReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorLogger.logMessage("Recebendo ação via notificação...");

        // A missing "cliente" extra gives null, which ends handling before the notification is
        // cancelled.
        Cliente cliente = (Cliente) intent.getExtras().get("cliente");

        if(cliente == null){
            ErrorLogger.logMessage("Cliente estava nulo");
            return;
        }
        ErrorLogger.logMessage("Notificação de sugestão cancelada");
        // 123456789 is the same id that the skip receiver and cancelSuggestionNotification cancel.
        NotificationsManager.cancelNotification(context, 123456789);

        if (!AttendanceManager.getInstance().isAttending()) {
            ErrorLogger.logMessage("Realizando check-in");
            // The check-in runs off the thread that called onReceive.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from the check-in are only logged, so the notification action
                        // reports nothing back on failure.
                        AttendanceManager.getInstance().checkIn(cliente, 0);
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
            }).start();
        } else {
            ErrorLogger.logMessage("Atendimento em andamento");
        }
    }
}
