/*
 * Converts ProgressoGrupoFlex objects to and from JSON with Gson's streaming API, handling each
 * field explicitly instead of by reflection. write emits a flat object in which codGrupo and the
 * four quantities always appear, while descricao is left out when null. read walks the keys of an
 * incoming object in any order, hands each to the matching setter of a fresh instance, and skips
 * every key it does not know. A JSON null, or any token that is not an object, reads back as null.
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

public final class ProgressoGrupoFlex$TypeAdapter
        extends TypeAdapter<ProgressoGrupoFlex> {

    private final Gson mGson;
    /**
     * Static token for the entity type, through which Gson or another adapter can ask for this
     * adapter, the same way the política adapter asks for Mask's adapter by its token.
     */
    public static final TypeToken<ProgressoGrupoFlex> TYPE_TOKEN = TypeToken.get(ProgressoGrupoFlex.class);

    public ProgressoGrupoFlex$TypeAdapter(Gson gson) {
        this.mGson = gson;
    }

    @Override public void write(JsonWriter out, ProgressoGrupoFlex value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        out.name("codGrupo");
        out.value(value.getCodGrupo());
        // When descricao is null its key is dropped instead of written as null; read then never
        // calls setDescricao, so the field stays null and the round trip keeps it.
        if (value.getDescricao() != null) {
            out.name("descricao");
            TypeAdapters.STRING.write(out, value.getDescricao());
        }
        out.name("quantidadeMinima");
        out.value(value.getQuantidadeMinima());
        out.name("quantidadeHistorico");
        out.value(value.getQuantidadeHistorico());
        out.name("quantidadePedido");
        out.value(value.getQuantidadePedido());
        out.name("quantidadeTotal");
        out.value(value.getQuantidadeTotal());

        out.endObject();
    }

    @Override public ProgressoGrupoFlex read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        if (JsonToken.NULL == jsonToken) {
            in.nextNull();
            return null;
        }

        // Arrays, strings, numbers and booleans are consumed whole, so the reader is left after
        // the value and the caller gets null instead of an exception.
        if (JsonToken.BEGIN_OBJECT != jsonToken) {
            in.skipValue();
            return null;
        }

        in.beginObject();

        ProgressoGrupoFlex object = new ProgressoGrupoFlex();

        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codGrupo": {
                    // The current field value is passed as the fallback, so a JSON null here
                    // leaves it unchanged (0 on a fresh object) instead of failing.
                    object.setCodGrupo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getCodGrupo()));
                    break;
                }
                case "descricao": {
                    object.setDescricao(TypeAdapters.STRING.read(in));
                    break;
                }
                case "quantidadeMinima": {
                    object.setQuantidadeMinima(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getQuantidadeMinima()));
                    break;
                }
                case "quantidadeHistorico": {
                    object.setQuantidadeHistorico(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getQuantidadeHistorico()));
                    break;
                }
                case "quantidadePedido": {
                    object.setQuantidadePedido(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getQuantidadePedido()));
                    break;
                }
                case "quantidadeTotal": {
                    object.setQuantidadeTotal(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getQuantidadeTotal()));
                    break;
                }
                // Unknown keys are skipped. A key repeated in the input is applied again, so the
                // last occurrence wins.
                default: {
                    in.skipValue();
                }
            }
        }

        in.endObject();

        return object;
    }
}
