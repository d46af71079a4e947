/*
 * Reschedules the image cleanup service through its schedule method each time a broadcast arrives,
 * regardless of the intent.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.services.image.CleanImagesService;

public class CleanImagesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CleanImagesService.schedule(context);
    }
}
