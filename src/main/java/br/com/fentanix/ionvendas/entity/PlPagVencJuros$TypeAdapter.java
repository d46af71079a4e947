/*
 * Converts PlPagVencJuros objects to and from JSON objects with the keys codPlPag,
 * prazoMedioInicial, prazoMedioFinal and percDesc. Read builds a new entity, fills only the keys
 * present and skips unknown ones. Write always emits all four keys, because every field is a
 * primitive.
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
 * TypeAdapter para a entidade {@link PlPagVencJuros}
 */
public final class PlPagVencJuros$TypeAdapter extends TypeAdapter<PlPagVencJuros> {

    public static final TypeToken<PlPagVencJuros> TYPE_TOKEN = TypeToken.get(PlPagVencJuros.class);

    private final Gson gson;

    public PlPagVencJuros$TypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public PlPagVencJuros read(JsonReader reader) throws IOException {
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        PlPagVencJuros entity = new PlPagVencJuros();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "codPlPag":
                    entity.setCodPlPag(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, entity.getCodPlPag()));
                    break;
                case "prazoMedioInicial":
                    // Each primitive read passes the entity's current value to the Stag helper as
                    // its second argument. On this new instance that value is 0.
                    entity.setPrazoMedioInicial(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, entity.getPrazoMedioInicial()));
                    break;
                case "prazoMedioFinal":
                    entity.setPrazoMedioFinal(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, entity.getPrazoMedioFinal()));
                    break;
                case "percDesc":
                    entity.setPercDesc(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, entity.getPercDesc()));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter writer, PlPagVencJuros entity) throws IOException {
        if (entity == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("codPlPag");
        writer.value(entity.getCodPlPag());
        writer.name("prazoMedioInicial");
        writer.value(entity.getPrazoMedioInicial());
        writer.name("prazoMedioFinal");
        writer.value(entity.getPrazoMedioFinal());
        writer.name("percDesc");
        // percDesc is written through JsonWriter.value(double), which throws for NaN or infinite
        // values unless the writer is lenient.
        writer.value(entity.getPercDesc());
        writer.endObject();
    }

}
