package br.com.fentanix.ionvendas.managers.ponto_eletronico.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.fentanix.ionvendas.R;

/**
 * Alarme de lembrete do retorno do intervalo (ACTION_LEMBRETE_RETORNO_INTERVALO): avisa o vendedor
 * que deve registrar o retorno. O JourneyManager cancela o alarme quando a jornada é iniciada.
 */
public class LembreteRetornoIntervaloReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "journey_channel");
		builder.setContentTitle("Retorno do intervalo");
		builder.setContentText("Registre o retorno do intervalo");
		builder.setSmallIcon(R.drawable.round_work_white_24);
		builder.setAutoCancel(true);
		NotificationManagerCompat.from(context).notify(10203041, builder.build());
	}
}
