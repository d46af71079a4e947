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
import java.util.Date;

/**
 * Gson adapter for PedidoParcelaData that reads and writes fields by name, without reflection.
 */
public final class PedidoParcelaData$TypeAdapter extends TypeAdapter<PedidoParcelaData> {

    public static final TypeToken<PedidoParcelaData> TYPE_TOKEN = TypeToken.get(PedidoParcelaData.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;
    private final TypeAdapter<Date> dateAdapter;

    public PedidoParcelaData$TypeAdapter(Gson gson) {
        mGson = gson;
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
    }

    @Override
    public PedidoParcelaData read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final PedidoParcelaData target = new PedidoParcelaData();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "data":
                        target.setData(dateAdapter.read(reader));
                        break;

                    case "valor":
                        target.setValor(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getValor()));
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
    public void write(final JsonWriter writer, final PedidoParcelaData source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        if (source.getData() != null) {
            writer.name("data");
            dateAdapter.write(writer, source.getData());
        }
        writer.name("valor");
        writer.value(source.getValor());
        writer.endObject();
    }
}
