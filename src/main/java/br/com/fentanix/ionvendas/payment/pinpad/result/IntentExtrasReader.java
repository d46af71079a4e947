/*
 * Flattens an Intent's extras into a string map keyed as in the bundle.
 */
package br.com.fentanix.ionvendas.payment.pinpad.result;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class IntentExtrasReader {

    private final Intent intent;

    public IntentExtrasReader(Intent intent) {
        this.intent = intent;
    }

    public HashMap<String, String> readExtras() {
        HashMap<String, String> extras = new HashMap<>();

        // getExtras copies the bundle on each call, so it is read once.
        Bundle bundle = intent.getExtras();
        // An intent without extras yields an empty map, not null.
        if (bundle == null) {
            return extras;
        }

        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Each value becomes its toString form, and a null value stays null under its key.
            extras.put(key, value == null ? null : value.toString());
        }

        return extras;
    }

}
