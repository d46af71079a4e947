/*
 * Gson adapter that writes a ConfigAttribute as a JSON object whose property "a" holds the value,
 * and reads it back the same way. The value itself is handled by the adapter Gson supplies for the
 * element type.
 */
package br.com.fentanix.ionvendas.managers.configuration.attributes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class ConfigAttribute$TypeAdapter<T> extends TypeAdapter<ConfigAttribute<T>> {

    private final TypeAdapter<T> elementAdapter;

    public ConfigAttribute$TypeAdapter(final Gson gson, final Type... types) {
        // Only the first type is used. StagFactory passes the attribute's type argument, or Object
        // for a raw ConfigAttribute.
        this.elementAdapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(types[0]));
    }

    @Override
    public ConfigAttribute<T> read(final JsonReader in) throws IOException {
        final JsonToken peek = in.peek();
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        final ConfigAttribute<T> instance = new ConfigAttribute<>();
        while (in.hasNext()) {
            String name = in.nextName();
            switch (name) {
                case "a":
                    instance.setValue(elementAdapter.read(in));
                    break;
                // Unknown properties are skipped, so extra keys in stored JSON don't break
                // reading. A missing "a" leaves the value null.
                default:
                    in.skipValue();
                    break;
            }
        }

        in.endObject();
        return instance;
    }

    @Override
    public void write(final JsonWriter out, final ConfigAttribute<T> instance) throws IOException {
        if (instance == null) {
            out.nullValue();
            return;
        }
        out.beginObject();

        // A null value is written as an empty object {}, which read turns back into an attribute
        // with a null value.
        if (instance.getValue() != null) {
            out.name("a");
            elementAdapter.write(out, instance.getValue());
        }
        out.endObject();
    }
}
