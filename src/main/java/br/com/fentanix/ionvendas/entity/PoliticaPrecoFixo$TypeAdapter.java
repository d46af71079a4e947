/*
 * Converts PoliticaPrecoFixo objects to and from JSON objects for Gson, one key per property,
 * without reflection. Writing checks most keys for null and leaves out any that are null, while a
 * few keys are written unconditionally. Reading walks the keys in whatever order they arrive,
 * sends each to the matching setter and skips keys it does not know. Date and Mask values go to
 * adapters fetched once from the Gson passed to the constructor, so that Gson decides their JSON
 * form; the other values use the shared Gson and stag adapters.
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
import java.util.Date;

public final class PoliticaPrecoFixo$TypeAdapter extends TypeAdapter<PoliticaPrecoFixo> {
    /**
     * Token other adapters can hand to Gson.getAdapter to obtain the adapter Gson provides for
     * PoliticaPrecoFixo, the same way this class looks up Mask below.
     */
    public static final TypeToken<PoliticaPrecoFixo> TYPE_TOKEN = TypeToken.get(PoliticaPrecoFixo.class);

    private final Gson mGson;
    /**
     * Adapter Gson resolves for Date; dtInicio and dtTermino both use it, so changing the Gson
     * date configuration changes both keys at once.
     */
    private final TypeAdapter<Date> mTypeAdapter0;
    private final TypeAdapter<Mask> mTypeAdapter1;

    
    /**
     * The nested adapters are resolved here, eagerly, so the given Gson must already be able to
     * provide adapters for Date and Mask when this adapter is built.
     */
    public PoliticaPrecoFixo$TypeAdapter(Gson gson) {
        mGson = gson;
        mTypeAdapter0 = gson.getAdapter(TypeToken.get(Date.class));
        mTypeAdapter1 = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
    }


    /**
     * Emits JSON null for a null object. Otherwise codigo, aplicaDescSimplesNacional,
     * considerarprecosemimpostos, prioritaria and precoFixo are written without a null check, and
     * every other key is left out when its getter returns null rather than written as JSON null.
     */
    @Override
    public void write(JsonWriter out, PoliticaPrecoFixo politicaPrecoFixo) throws IOException {
        if (politicaPrecoFixo != null) {
            out.beginObject();
            out.name("codigo");
            out.value(politicaPrecoFixo.getCodigo());
            if (politicaPrecoFixo.getIonId() != null) {
                out.name("ionId");
                KnownTypeAdapters.LONG.write(out, politicaPrecoFixo.getIonId());
            }
            if (politicaPrecoFixo.isAplicada() != null) {
                out.name("aplicada");
                TypeAdapters.BOOLEAN.write(out, politicaPrecoFixo.isAplicada());
            }
            if (politicaPrecoFixo.getDtInicio() != null) {
                out.name("dtInicio");
                mTypeAdapter0.write(out, politicaPrecoFixo.getDtInicio());
            }
            if (politicaPrecoFixo.getDtTermino() != null) {
                out.name("dtTermino");
                mTypeAdapter0.write(out, politicaPrecoFixo.getDtTermino());
            }
            out.name("aplicaDescSimplesNacional");
            out.value(politicaPrecoFixo.isAplicaDescSimplesNacional());
            if (politicaPrecoFixo.getCodProd() != null) {
                out.name("codProd");
                KnownTypeAdapters.INTEGER.write(out, politicaPrecoFixo.getCodProd());
            }
            if (politicaPrecoFixo.getDescricaoProduto() != null) {
                out.name("descricaoProduto");
                TypeAdapters.STRING.write(out, politicaPrecoFixo.getDescricaoProduto());
            }
            out.name("considerarprecosemimpostos");
            out.value(politicaPrecoFixo.isConsiderarprecosemimpostos());
            out.name("prioritaria");
            out.value(politicaPrecoFixo.isPrioritaria());
            if (politicaPrecoFixo.getMask() != null) {
                out.name("mask");
                mTypeAdapter1.write(out, politicaPrecoFixo.getMask());
            }
            // precoFixo is a primitive double, so it is always present, as 0.0 when never set;
            // Gson's JsonWriter rejects NaN or infinite values here unless it is lenient.
            out.name("precoFixo");
            out.value(politicaPrecoFixo.getPrecoFixo());
            if (politicaPrecoFixo.getCodEmbalagem() != null) {
                out.name("codEmbalagem");
                TypeAdapters.STRING.write(out, politicaPrecoFixo.getCodEmbalagem());
            }
            if (politicaPrecoFixo.getCodcli() != null) {
                out.name("codcli");
                KnownTypeAdapters.INTEGER.write(out, politicaPrecoFixo.getCodcli());
            }
            out.endObject();
        } else {
            out.nullValue();
        }
    }

    /**
     * Returns null for a JSON null and also for any other non-object value, which is consumed with
     * skipValue so the reader stays positioned after it; reading [1,2] or "x" yields null rather
     * than an error.
     */
    @Override
    public PoliticaPrecoFixo read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (JsonToken.NULL == token) {
            in.nextNull();
            return null;
        }
        else if (JsonToken.BEGIN_OBJECT != token) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        // The object exists before any key is read, so keys absent from the JSON keep whatever the
        // no-argument constructor left in place; a repeated key calls the setter again and the
        // later value wins.
        PoliticaPrecoFixo politicaPrecoFixo = new PoliticaPrecoFixo();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codigo":
                    // The object's current codigo goes in as the second argument to the primitive
                    // reader; on a fresh object that is its constructor default, unless an earlier
                    // codigo key already set it.
                    int _codigo = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, politicaPrecoFixo.getCodigo());
                    politicaPrecoFixo.setCodigo(_codigo);
                    break;
                case "ionId":
                    politicaPrecoFixo.setIonId(KnownTypeAdapters.LONG.read(in));
                    break;
                case "aplicada":
                    Boolean _aplicada = TypeAdapters.BOOLEAN.read(in);
                    politicaPrecoFixo.setAplicada(_aplicada);
                    break;
                case "dtInicio":
                    Date _dtInicio = mTypeAdapter0.read(in);
                    politicaPrecoFixo.setDtInicio(_dtInicio);
                    break;
                case "dtTermino":
                    Date _dtTermino = mTypeAdapter0.read(in);
                    politicaPrecoFixo.setDtTermino(_dtTermino);
                    break;
                case "aplicaDescSimplesNacional":
                    boolean _aplicaDescSimplesNacional = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, politicaPrecoFixo.isAplicaDescSimplesNacional());
                    politicaPrecoFixo.setAplicaDescSimplesNacional(_aplicaDescSimplesNacional);
                    break;
                case "codProd":
                    Integer _codProd = KnownTypeAdapters.INTEGER.read(in);
                    politicaPrecoFixo.setCodProd(_codProd);
                    break;
                case "descricaoProduto":
                    String _descricaoProduto = TypeAdapters.STRING.read(in);
                    politicaPrecoFixo.setDescricaoProduto(_descricaoProduto);
                    break;
                case "considerarprecosemimpostos":
                    boolean _considerarprecosemimpostos = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, politicaPrecoFixo.isConsiderarprecosemimpostos());
                    politicaPrecoFixo.setConsiderarprecosemimpostos(_considerarprecosemimpostos);
                    break;
                case "prioritaria":
                    boolean _prioritaria = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, politicaPrecoFixo.isPrioritaria());
                    politicaPrecoFixo.setPrioritaria(_prioritaria);
                    break;
                case "mask":
                    Mask _mask = mTypeAdapter1.read(in);
                    politicaPrecoFixo.setMask(_mask);
                    break;
                case "precoFixo":
                    // Same pattern as codigo: the current precoFixo, 0.0 on a fresh object, is
                    // passed along with the reader to fill the primitive double.
                    double _precoFixo = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, politicaPrecoFixo.getPrecoFixo());
                    politicaPrecoFixo.setPrecoFixo(_precoFixo);
                    break;
                case "codEmbalagem":
                    String _codEmbalagem = TypeAdapters.STRING.read(in);
                    politicaPrecoFixo.setCodEmbalagem(_codEmbalagem);
                    break;
                case "codcli":
                    Integer _codcli = KnownTypeAdapters.INTEGER.read(in);
                    politicaPrecoFixo.setCodcli(_codcli);
                    break;
                // Unknown keys are skipped with their whole value, nested objects and arrays
                // included, so extra properties do not break parsing.
                default:
                    in.skipValue();
            }
        }
        in.endObject();

        return politicaPrecoFixo;
    }
}
