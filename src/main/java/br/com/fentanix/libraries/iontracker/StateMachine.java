package br.com.fentanix.libraries.iontracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

/**
 * Ligação do IonTracker com o LocationUpdatesService: o serviço é iniciado (em primeiro plano, se o
 * rastreador foi configurado assim) assim que a ligação se estabelece, para continuar recebendo
 * coordenadas depois que quem o ligou se desliga.
 */
public class StateMachine implements ServiceConnection {
    private final Context context;

    public StateMachine(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Intent getServiceIntent(Context context) {
        return new Intent(context, LocationUpdatesService.class);
    }

    public static void startService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && IonTracker.getInstance().isForegroundService()) {
            context.startForegroundService(getServiceIntent(context));
        } else {
            context.startService(getServiceIntent(context));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        startService(context);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
