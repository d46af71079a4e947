package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.services.util.OptmizeLogsService;

public class OptmizeLogsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The number of days of logs to keep comes from the feature flag, read by schedule each
        // time a broadcast arrives.
        OptmizeLogsService.schedule(context);
    }
}
