/*
 * Shows and cancels the ongoing "Jornada em andamento" notification used when location tracking is
 * off; tapping it opens the startup activity. Both methods use the fixed id 10203040, so showing
 * again replaces the existing notification and cancelling removes it.
 */
package br.com.fentanix.ionvendas.journey;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.StartupActivity_;

import java.text.SimpleDateFormat;

public class JourneyNotifications {

	/**
	 * With FLAG_UPDATE_CURRENT and request code 0, an existing matching pending intent is updated
	 * rather than duplicated. FLAG_IMMUTABLE stops the sender from changing the intent.
	 */
	private static PendingIntent createLaunchIntent(){
		Intent notifyIntent = StartupActivity_.intentBuilder(IonApplication.getInstance()).get();
		notifyIntent.setAction(Intent.ACTION_MAIN);
		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return PendingIntent.getActivity(IonApplication.getInstance(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	public static void showNotification(){
		// The pattern is HH:mm, so an entry at 8:05 in the morning shows "Entrada às 08:05".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(IonApplication.getInstance(), "journey_channel");
        builder.setContentIntent(createLaunchIntent());
        builder.setOngoing(true);
        builder.setContentTitle("Jornada em andamento");
        // Requires a current journey with an entry punch.
        builder.setContentText("Entrada às " + sdf.format(JourneyManager.getInstance().getJourney().getPontoEntrada().getData()));
        builder.setColorized(true);
        builder.setColor(ContextCompat.getColor(IonApplication.getInstance(), R.color.color_theme_visao_geral));
        builder.setSmallIcon(R.drawable.round_work_white_24);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setWhen(JourneyManager.getInstance().getJourney().getPontoEntrada().getData().getTime());
        
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(IonApplication.getInstance());
        notificationManager.notify(10203040, builder.build());
        
	}
	
	public static void cancelNotification(){
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(IonApplication.getInstance());
        notificationManager.cancel(10203040);
	}
}
