package br.com.fentanix.ionvendas.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Base das fábricas que gravam um enum pelo seu código ("PE", "OR", ...) em vez do nome da
 * constante, e o leem de volta pelo método de busca do próprio enum.
 */
public abstract class CodeEnumAdapterFactory<E> implements TypeAdapterFactory {
    private final Class<E> enumClass;

    protected CodeEnumAdapterFactory(Class<E> enumClass) {
        this.enumClass = enumClass;
    }

    protected abstract String toCode(E value);

    protected abstract E fromCode(String code);

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != enumClass) {
            return null;
        }

        return (TypeAdapter<T>) new TypeAdapter<E>() {
            @Override
            public void write(JsonWriter out, E value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(toCode(value));
                }
            }

            @Override
            public E read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return fromCode(in.nextString());
            }
        };
    }
}
