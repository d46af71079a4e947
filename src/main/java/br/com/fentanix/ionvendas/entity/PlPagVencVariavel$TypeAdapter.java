/*
 * Converts PlPagVencVariavel objects to and from JSON objects with the keys parcela and
 * vencimento. The constructor takes the Date adapter from the Gson instance, so the date format
 * follows however that Gson is configured.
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
import java.util.Date;

/**
 * TypeAdapter para a entidade {@link PlPagVencVariavel}
 */
public final class PlPagVencVariavel$TypeAdapter extends TypeAdapter<PlPagVencVariavel> {

    public static final TypeToken<PlPagVencVariavel> TYPE_TOKEN = TypeToken.get(PlPagVencVariavel.class);

    private final TypeAdapter<Date> dateAdapter;

    private final Gson gson;

    public PlPagVencVariavel$TypeAdapter(Gson gson) {
        this.gson = gson;
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
    }

    @Override
    public PlPagVencVariavel read(JsonReader reader) throws IOException {
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        PlPagVencVariavel entity = new PlPagVencVariavel();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "parcela":
                    entity.setParcela(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, entity.getParcela()));
                    break;
                case "vencimento":
                    entity.setVencimento(dateAdapter.read(reader));
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter writer, PlPagVencVariavel entity) throws IOException {
        if (entity == null) {
            writer.nullValue();
            return;
        }
        // parcela is a primitive and is always written. vencimento is left out when null, and read
        // turns that missing key back into null.
        writer.beginObject();
        writer.name("parcela");
        writer.value(entity.getParcela());
        if (entity.getVencimento() != null) {
            writer.name("vencimento");
            dateAdapter.write(writer, entity.getVencimento());
        }
        writer.endObject();
    }

}
