/*
 * Converts CampanhaGrupoAtivacao to and from JSON with Gson's streaming API, mapping four keys to
 * the entity's setters and getters. read returns null for a JSON null or any non-object value and
 * skips keys it does not know. write omits codGrupoAtivacao and descricao when they are null, but
 * always writes the two double quantities.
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

public final class CampanhaGrupoAtivacao$TypeAdapter extends TypeAdapter<CampanhaGrupoAtivacao> {

    public static final TypeToken<CampanhaGrupoAtivacao> TYPE_TOKEN = TypeToken.get(CampanhaGrupoAtivacao.class);

    private final com.google.gson.Gson mGson;

    public CampanhaGrupoAtivacao$TypeAdapter(com.google.gson.Gson gson) {
        this.mGson = gson;
    }

    public CampanhaGrupoAtivacao read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();

        if (JsonToken.NULL == jsonToken) {
            in.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != jsonToken) {
            in.skipValue();
            return null;
        }

        in.beginObject();

        // The instance comes from the no-argument constructor, so keys missing from the JSON leave
        // codGrupoAtivacao and descricao null and both quantities at 0.0.
        CampanhaGrupoAtivacao instance = new CampanhaGrupoAtivacao();
        while (in.hasNext()) {
            final String name = in.nextName();
            switch (name) {
                case "codGrupoAtivacao": {
                    instance.setCodGrupoAtivacao(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "quantidadeHistorico": {
                    // The current value, 0.0 on a new instance, is passed to the Stag reader as
                    // its default value for this primitive double.
                    instance.setQuantidadeHistorico(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getQuantidadeHistorico()));
                    break;
                }
                case "quantidadeMin": {
                    instance.setQuantidadeMin(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getQuantidadeMin()));
                    break;
                }
                case "descricao": {
                    instance.setDescricao(TypeAdapters.STRING.read(in));
                    break;
                }
                // Skipping the whole value keeps the reader aligned on the next key when a name is
                // unknown.
                default: {
                    in.skipValue();
                }
            }
        }

        in.endObject();
        return instance;
    }

    public void write(JsonWriter out, CampanhaGrupoAtivacao instance) throws IOException {
        if (instance == null) {
            out.nullValue();
            return;
        }
        out.beginObject();

        if (instance.getCodGrupoAtivacao() != null) {
            out.name("codGrupoAtivacao");
            KnownTypeAdapters.INTEGER.write(out, instance.getCodGrupoAtivacao());
        }

        // Always written, since a primitive double has no null. JsonWriter rejects NaN or infinite
        // values unless it is lenient.
        out.name("quantidadeHistorico");
        out.value(instance.getQuantidadeHistorico());

        out.name("quantidadeMin");
        out.value(instance.getQuantidadeMin());

        if (instance.getDescricao() != null) {
            out.name("descricao");
            TypeAdapters.STRING.write(out, instance.getDescricao());
        }

        out.endObject();
    }
}
