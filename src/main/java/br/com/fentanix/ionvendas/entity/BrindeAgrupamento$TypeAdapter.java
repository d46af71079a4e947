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
 * Gson adapter for BrindeAgrupamento that reads and writes fields by name, without reflection.
 */
public final class BrindeAgrupamento$TypeAdapter extends TypeAdapter<BrindeAgrupamento> {

    public static final TypeToken<BrindeAgrupamento> TYPE_TOKEN = TypeToken.get(BrindeAgrupamento.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;

    public BrindeAgrupamento$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public BrindeAgrupamento read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final BrindeAgrupamento target = new BrindeAgrupamento();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "codAgrupamento":
                        target.setCodAgrupamento(KnownTypeAdapters.INTEGER.read(reader));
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
    public void write(final JsonWriter writer, final BrindeAgrupamento source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        if (source.getCodAgrupamento() != null) {
            writer.name("codAgrupamento");
            KnownTypeAdapters.INTEGER.write(writer, source.getCodAgrupamento());
        }
        if (source.getDescricao() != null) {
            writer.name("descricao");
            TypeAdapters.STRING.write(writer, source.getDescricao());
        }
        writer.endObject();
    }
}
