/*
 * A Gson factory that supplies LocationTypeAdapter for Location and returns null for every other
 * type, so Gson falls back to its other adapters.
 */
package br.com.fentanix.ionvendas.entity.system;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The raw type is compared with ==, so subclasses of Location do not match.
        if (type.getRawType() == Location.class) {
            return (TypeAdapter<T>) new LocationTypeAdapter(gson);
        }
        return null;
    }
}
