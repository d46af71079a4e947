/*
 * Reschedules the consistency analysis service through its schedule method whenever this receiver
 * gets a broadcast, whatever intent arrives.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.services.util.AnalyzeConsistencyService;

public class AnalyzeConsistencyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AnalyzeConsistencyService.schedule(context);
    }
}
