/*
 * Builds and cancels the attendance notifications. buildNotification configures an ongoing,
 * minimum-priority builder on "attendance_channel" whose title and text depend on whether checking
 * is enabled and whose tap opens the startup activity through createLaunchIntent; posting it is
 * left to the caller. The cancel helpers remove the ongoing notification (12345678) and the
 * suggestion notification (123456789).
 */
package br.com.fentanix.ionvendas.managers.attendance;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.notification.NotificationsManager;

public class AttendanceNotifications {

    public static NotificationCompat.Builder buildNotification() {

        // Read once, so title and text always reflect the same setting.
        boolean checkingEnabled = AttendanceManager.getInstance().isCheckingEnabled();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(IonApplication.getInstance(), "attendance_channel");

        builder.setContentIntent(createLaunchIntent());

        builder.setOngoing(true);

        builder.setContentTitle(checkingEnabled ? "Acompanhamento de atendimento" : "SalesPro");

        builder.setContentText(checkingEnabled ? IonApplication.getInstance().getString(R.string.nenhum_cliente_em_atendimento) : "O SalesPro está em execução");

        builder.setColor(ContextCompat.getColor(IonApplication.getInstance(), R.color.color_theme_clientes));

        builder.setSmallIcon(R.drawable.ic_stat_ion_vendas);

        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        // Timestamp is the build time, so each rebuild refreshes it.
        builder.setWhen(System.currentTimeMillis());

        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);

        return builder;
    }

    public static PendingIntent createLaunchIntent() {
        Intent intent = StartupActivity_.intentBuilder(IonApplication.getInstance()).get();

        // Launcher action and category make the intent match a start from the home screen.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and updates it on
        // each call; FLAG_IMMUTABLE is required on Android 12 and later.
        return PendingIntent.getActivity(IonApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelOngoingNotification() {
        // This id differs from the suggestion id, so cancelling one leaves the other shown.
        NotificationsManager.cancelNotification(IonApplication.getInstance(), 12345678);
    }

    public static void cancelSuggestionNotification() {
        NotificationsManager.cancelNotification(IonApplication.getInstance(), 123456789);
    }
}
