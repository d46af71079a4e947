/*
 * Converts PoliticaFlexDetalhes to and from JSON with Gson's streaming API. The constructor
 * fetches the nested adapters for PoliticaComercial and ItemCampanha from the supplied Gson and
 * wraps the PoliticaComercial one in a list adapter. read walks the object key by key and sends
 * each known key to the matching adapter and setter. write emits only the fields that are not
 * null.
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
import java.util.List;

public final class PoliticaFlexDetalhes$TypeAdapter extends TypeAdapter<PoliticaFlexDetalhes> {
    /**
     * Public token for looking this adapter up from a Gson instance, the same way the constructor
     * looks up the PoliticaComercial and ItemCampanha adapters by their tokens.
     */
    public static final TypeToken<PoliticaFlexDetalhes> TYPE_TOKEN = TypeToken.get(PoliticaFlexDetalhes.class);

    private final Gson mGson;
    private final TypeAdapter<PoliticaComercial> mTypeAdapter0;
    private final TypeAdapter<ItemCampanha> mTypeAdapter1;

    private final TypeAdapter<List<PoliticaComercial>> mTypeAdapter2;

    public PoliticaFlexDetalhes$TypeAdapter(Gson gson) {
        mGson = gson;
        mTypeAdapter0 = gson.getAdapter(PoliticaComercial$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter1 = gson.getAdapter(ItemCampanha$TypeAdapter.TYPE_TOKEN);
        // Must come after mTypeAdapter0 is assigned, because each element of politicasAplicadas is
        // read and written by that same PoliticaComercial adapter.
        mTypeAdapter2 = new KnownTypeAdapters.ListTypeAdapter<>(mTypeAdapter0, new KnownTypeAdapters.ListInstantiator<>());
    }

    @Override
    public PoliticaFlexDetalhes read(JsonReader reader) throws IOException {
        // A JSON null gives null; any other non-object value, such as an array or a string, is
        // consumed and also gives null instead of failing.
        final JsonToken token = reader.peek();
        if (JsonToken.NULL == token) {
            reader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != token) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        PoliticaFlexDetalhes value = new PoliticaFlexDetalhes();
        while (reader.hasNext()) {
            // Keys may come in any order and are matched case-sensitively; a repeated key calls
            // its setter again, so the last occurrence wins, and unknown keys are skipped.
            switch (reader.nextName()) {
                case "percDescontoInformado":
                    value.setPercDescontoInformado(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "percDescontoCalculado":
                    value.setPercDescontoCalculado(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "politicaDesconto":
                    value.setPoliticaDesconto(mTypeAdapter0.read(reader));
                    break;
                case "codGrupoFlex":
                    value.setCodGrupoFlex(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "campanhaDesconto":
                    value.setCampanhaDesconto(mTypeAdapter1.read(reader));
                    break;
                case "politicasAplicadas":
                    value.setPoliticasAplicadas(mTypeAdapter2.read(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return value;
    }

    @Override
    public void write(JsonWriter writer, PoliticaFlexDetalhes value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        if (value.getPercDescontoInformado() != null) {
            writer.name("percDescontoInformado");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercDescontoInformado());
        }
        if (value.getPercDescontoCalculado() != null) {
            writer.name("percDescontoCalculado");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPercDescontoCalculado());
        }
        if (value.getPoliticaDesconto() != null) {
            writer.name("politicaDesconto");
            mTypeAdapter0.write(writer, value.getPoliticaDesconto());
        }
        if (value.getCodGrupoFlex() != null) {
            writer.name("codGrupoFlex");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodGrupoFlex());
        }
        if (value.getCampanhaDesconto() != null) {
            writer.name("campanhaDesconto");
            mTypeAdapter1.write(writer, value.getCampanhaDesconto());
        }
        // getPoliticasAplicadas() creates an empty list when none is set, so this test always
        // passes and an empty array is written even for a value that was read without this key.
        if (value.getPoliticasAplicadas() != null) {
            writer.name("politicasAplicadas");
            mTypeAdapter2.write(writer, value.getPoliticasAplicadas());
        }
        writer.endObject();
    }
}
