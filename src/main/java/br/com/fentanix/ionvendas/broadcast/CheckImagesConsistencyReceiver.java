/*
 * Reschedules the image consistency check service through its schedule method on each broadcast
 * received, ignoring the intent contents.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.services.image.CheckImagesConsistencyService;

public class CheckImagesConsistencyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CheckImagesConsistencyService.schedule(context);
    }
}
