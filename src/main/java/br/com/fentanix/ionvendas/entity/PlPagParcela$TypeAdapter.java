/*
 * Converts PlPagParcela objects to and from JSON objects with the keys codParcelamento, parcelas
 * and valorMinimo. All three fields are primitives with no null state, so write always emits all
 * three keys, and read fills only the keys present.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

/**
 * TypeAdapter para a entidade {@link PlPagParcela}
 */
public final class PlPagParcela$TypeAdapter extends TypeAdapter<PlPagParcela> {

    public static final TypeToken<PlPagParcela> TYPE_TOKEN = TypeToken.get(PlPagParcela.class);

    private final Gson gson;

    public PlPagParcela$TypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public PlPagParcela read(JsonReader reader) throws IOException {
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        PlPagParcela entity = new PlPagParcela();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "codParcelamento":
                    // The entity's current value, which is 0 on a fresh instance, is passed to the
                    // Stag read helper as its second argument.
                    entity.setCodParcelamento(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, entity.getCodParcelamento()));
                    break;
                case "parcelas":
                    entity.setParcelas(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, entity.getParcelas()));
                    break;
                case "valorMinimo":
                    entity.setValorMinimo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, entity.getValorMinimo()));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter writer, PlPagParcela entity) throws IOException {
        if (entity == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("codParcelamento");
        writer.value(entity.getCodParcelamento());
        writer.name("parcelas");
        writer.value(entity.getParcelas());
        writer.name("valorMinimo");
        // JsonWriter.value(double) throws for NaN or infinite values unless the writer is lenient,
        // so such a valorMinimo makes the whole write fail.
        writer.value(entity.getValorMinimo());
        writer.endObject();
    }

}
