/*
 * Broadcast receiver that acts on the boot-completed broadcast. It asks ServicesManager to start
 * the realtime service with ResetConnection set to false, then records the boot time in
 * preferences.
 */
package br.com.fentanix.ionvendas.managers.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.Date;

public class ServiceStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions, null intents and intents without an action are ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){

            LogManager.info("Iniciando Serviços durante BOOT da aplicação");

            Bundle bundle = new Bundle();

            bundle.putBoolean("ResetConnection",false);

            // ServicesManager does the start on a background thread, so this call returns before
            // the service is running.
            ServicesManager.getInstance().startService(ServicesManager.ServiceType.RealtimeServices, bundle);

            LogManager.info("Inicialização de servicos de BOOT despachada com sucesso");

            Log.d("IonReceivers", "BootCompleteReceiver chamado");

            // Stored as milliseconds since the epoch.
            Prefs.putLong("ACTION_BOOT_COMPLETE", new Date().getTime());
        }
    }
}
