/*
 * Gson TypeAdapter that turns a PlpagRestr into a JSON object with the keys codplpag, codrestricao
 * and tiporestricao, and back again. write always emits both int codes but emits tiporestricao
 * only when it is non-null. read accepts only a JSON null or an object and fills a fresh entity
 * through its setters. Any other token, and any key it does not know, is consumed and ignored, so
 * the reader stays positioned correctly.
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

public final class PlpagRestr$TypeAdapter extends TypeAdapter<PlpagRestr> {

    /**
     * Token that callers can use to look up or register this adapter for PlpagRestr.
     */
    public static final TypeToken<PlpagRestr> TYPE_TOKEN = TypeToken.get(PlpagRestr.class);

    private final Gson mGson;

    public PlpagRestr$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public void write(JsonWriter out, PlpagRestr value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("codplpag");
        out.value(value.getCodplpag());
        out.name("codrestricao");
        out.value(value.getCodrestricao());
        // When tiporestricao is null the key is left out entirely, so a round trip through read
        // leaves the field null again.
        if (value.getTiporestricao() != null) {
            out.name("tiporestricao");
            TypeAdapters.STRING.write(out, value.getTiporestricao());
        }
        out.endObject();
    }

    @Override
    public PlpagRestr read(JsonReader in) throws IOException {
        final JsonToken token = in.peek();
        if (JsonToken.NULL == token) {
            in.nextNull();
            return null;
        }
        // A value such as an array, string or number is skipped and yields null instead of an
        // exception, and the stream moves past it.
        if (JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }
        in.beginObject();
        final PlpagRestr value = new PlpagRestr();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codplpag":
                    // The second argument is the field's current value, which is 0 on the freshly
                    // created entity.
                    value.setCodplpag(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, value.getCodplpag()));
                    break;
                case "codrestricao":
                    value.setCodrestricao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, value.getCodrestricao()));
                    break;
                case "tiporestricao":
                    value.setTiporestricao(TypeAdapters.STRING.read(in));
                    break;
                // Unknown keys are skipped so that extra fields in the JSON do not break parsing.
                default:
                    in.skipValue();
            }
        }
        // endObject must follow the loop to consume the closing brace before the caller reads the
        // next token.
        in.endObject();

        return value;
    }
}
