package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

/**
 * Gson adapter for MotivoTroca that reads and writes fields by name, without reflection.
 */
public final class MotivoTroca$TypeAdapter extends TypeAdapter<MotivoTroca> {

    public static final TypeToken<MotivoTroca> TYPE_TOKEN = TypeToken.get(MotivoTroca.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;

    public MotivoTroca$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public MotivoTroca read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final MotivoTroca target = new MotivoTroca();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "id":
                        target.setId(TypeAdapters.STRING.read(reader));
                        break;

                    case "descricao":
                        target.setDescricao(TypeAdapters.STRING.read(reader));
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return target;
        } else {
            reader.skipValue();
        }
        return null;
    }

    @Override
    public void write(final JsonWriter writer, final MotivoTroca source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        if (source.getId() != null) {
            writer.name("id");
            TypeAdapters.STRING.write(writer, source.getId());
        }
        if (source.getDescricao() != null) {
            writer.name("descricao");
            TypeAdapters.STRING.write(writer, source.getDescricao());
        }
        writer.endObject();
    }
}
