package br.com.fentanix.ionvendas.payment.pinpad.result;

import android.content.Intent;

import java.util.HashMap;

public class IntentExtrasReader {

    private final Intent intent;

    public IntentExtrasReader(Intent intent) {
        this.intent = intent;
    }

    /**
     * Copies every extra as a string using toString. An extra whose value is null keeps its key,
     * with a null value.
     */
    public HashMap<String, String> readExtras() {
        HashMap<String, String> extras = new HashMap<>();

        if (intent.getExtras() == null) {
            return extras;
        }

        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            extras.put(key, value == null ? null : value.toString());
        }

        return extras;
    }

}
