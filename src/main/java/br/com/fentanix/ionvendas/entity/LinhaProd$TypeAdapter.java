/*
 * Reads and writes LinhaProd as a JSON object with Gson's streaming API, under the keys
 * codlinhaprod and descricao. Reading returns null for a JSON null or any non-object value and
 * skips keys it does not know. Writing always emits codlinhaprod, and emits descricao only when it
 * is non-null.
 */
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

public final class LinhaProd$TypeAdapter extends TypeAdapter<LinhaProd> {

    public final static TypeToken<LinhaProd> TYPE_TOKEN = TypeToken.get(LinhaProd.class);
    private final Gson mGson;

    public LinhaProd$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override public LinhaProd read(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        if (JsonToken.NULL == token) {
            jsonReader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != token) {
            jsonReader.skipValue();
            return null;
        }
        jsonReader.beginObject();
        LinhaProd entity = new LinhaProd();
        while (jsonReader.hasNext()) {
            String field = jsonReader.nextName();
            switch (field) {
            case "codlinhaprod":
                // The current codlinhaprod, 0 on a new entity, is handed over as the fallback for
                // the primitive reader, so the field is never null.
                entity.setCodlinhaprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(
                        jsonReader, entity.getCodlinhaprod()));
                break;
            case "descricao":
                entity.setDescricao(TypeAdapters.STRING.read(jsonReader));
                break;
            default:
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return entity;
    }

    @Override public void write(JsonWriter jsonWriter, LinhaProd value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("codlinhaprod");
        // Written unconditionally because the int cannot be null, so a code of 0 still appears in
        // the output.
        jsonWriter.value(value.getCodlinhaprod());
        if (value.getDescricao() != null) {
            jsonWriter.name("descricao");
            TypeAdapters.STRING.write(jsonWriter, value.getDescricao());
        }
        jsonWriter.endObject();
    }
}
