/*
 * Lazily builds a single Gson with DateTimeAdapter registered for java.util.Date, then returns
 * that same instance on every later call.
 */
package br.com.fentanix.ionvendas.api.common;

import br.com.fentanix.ionvendas.json.adapter.DateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class GsonProvider {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTimeAdapter())
                    .create();
        }
        return gson;
    }
}
