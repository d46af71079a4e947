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
 * Gson adapter for ProdutoMarca that reads and writes fields by name, without reflection.
 */
public final class ProdutoMarca$TypeAdapter extends TypeAdapter<ProdutoMarca> {

    public static final TypeToken<ProdutoMarca> TYPE_TOKEN = TypeToken.get(ProdutoMarca.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;

    public ProdutoMarca$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public ProdutoMarca read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final ProdutoMarca target = new ProdutoMarca();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "codmarca":
                        target.setCodmarca(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, target.getCodmarca()));
                        break;

                    case "marca":
                        target.setMarca(TypeAdapters.STRING.read(reader));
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
    public void write(final JsonWriter writer, final ProdutoMarca source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("codmarca");
        writer.value(source.getCodmarca());
        if (source.getMarca() != null) {
            writer.name("marca");
            TypeAdapters.STRING.write(writer, source.getMarca());
        }
        writer.endObject();
    }
}
