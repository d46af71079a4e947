/*
 * Reads and writes ProdutoDepartamento as a JSON object with the keys codepto and descricao,
 * following the same pattern as ProdutoDadosAdic$TypeAdapter. A JSON null or any non-object value
 * reads as null, unknown keys are skipped, and a null descricao is left out on write.
 * ProdutoDadosAdic$TypeAdapter requests the department adapter from Gson with TYPE_TOKEN.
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

public final class ProdutoDepartamento$TypeAdapter extends TypeAdapter<ProdutoDepartamento> {

    private final Gson mGson;
    public static final TypeToken<ProdutoDepartamento> TYPE_TOKEN = TypeToken.get(ProdutoDepartamento.class);

    public ProdutoDepartamento$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    /**
     * Null and non-object input return null after consuming the value, so the enclosing reader
     * stays aligned.
     */
    @Override
    public ProdutoDepartamento read(JsonReader jsonReader) throws IOException {
        if (JsonToken.NULL == jsonReader.peek()) {
            jsonReader.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
            jsonReader.skipValue();
            return null;
        }
        jsonReader.beginObject();

        ProdutoDepartamento _instance = new ProdutoDepartamento();
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                // codepto is primitive, so when the key is missing it stays 0, which toString
                // treats as having no code.
                case "codepto":
                    _instance.setCodepto(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, _instance.getCodepto()));
                    break;
                case "descricao":
                    _instance.setDescricao(TypeAdapters.STRING.read(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return _instance;
    }

    @Override
    public void write(JsonWriter JsonWriter, ProdutoDepartamento instance) throws IOException {
        if (instance == null) {
            JsonWriter.nullValue();
            return;
        }
        JsonWriter.beginObject();
        // Always written, so a department without a code produces codepto 0 rather than dropping
        // the key.
        JsonWriter.name("codepto");
        JsonWriter.value(instance.getCodepto());
        if (instance.getDescricao() != null) {
            JsonWriter.name("descricao");
            TypeAdapters.STRING.write(JsonWriter, instance.getDescricao());
        }
        JsonWriter.endObject();
    }
}
