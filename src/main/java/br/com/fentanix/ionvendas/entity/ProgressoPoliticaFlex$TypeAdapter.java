/*
 * Serializes ProgressoPoliticaFlex, including the accessors it inherits from Politica, to and from
 * JSON with Gson's streaming API, one named key per property. The constructor resolves the Date
 * and Mask adapters from the supplied Gson once, and write and read then reuse them for the nested
 * values. write puts the keys in a fixed order and writes most of them only when non-null. read
 * accepts the keys in any order, sets each on a new instance and skips the rest, so the order of
 * the JSON does not matter on input. A JSON null, or any non-object token, reads back as null.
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

public final class ProgressoPoliticaFlex$TypeAdapter
        extends TypeAdapter<ProgressoPoliticaFlex> {

    /**
     * Both are taken from the Gson given to the constructor, so the date text format is whatever
     * that Gson's Date adapter produces, and reading must use the same configuration to parse it
     * back.
     */
    private final TypeAdapter<Date> dateAdapter;
    private final TypeAdapter<Mask> maskAdapter;

    private final Gson mGson;
    /**
     * Static token identifying the entity type, for callers that request this adapter through
     * Gson.
     */
    public static final TypeToken<ProgressoPoliticaFlex> TYPE_TOKEN = TypeToken.get(ProgressoPoliticaFlex.class);

    /**
     * The lookups happen here rather than on first use, so the Gson passed in must already be able
     * to serve Date and Mask when this adapter is constructed.
     */
    public ProgressoPoliticaFlex$TypeAdapter(Gson gson) {
        this.mGson = gson;
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
        maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
    }

    @Override public void write(JsonWriter out, ProgressoPoliticaFlex value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // Five keys (codigo, aplicaDescSimplesNacional, considerarprecosemimpostos, prioritaria
        // and codPolitica) are written without a null check. Every other key is emitted only when
        // its getter returns non-null, so on reading, a missing key and an omitted null give the
        // same result.
        out.beginObject();
        out.name("codigo");
        out.value(value.getCodigo());
        // ionId, aplicada, the two dates, codProd, descricaoProduto and mask use accessors not
        // declared in ProgressoPoliticaFlex, so they come from Politica.
        if (value.getIonId() != null) {
            out.name("ionId");
            KnownTypeAdapters.LONG.write(out, value.getIonId());
        }
        if (value.isAplicada() != null) {
            out.name("aplicada");
            TypeAdapters.BOOLEAN.write(out, value.isAplicada());
        }
        // Dates are written as whatever value the shared Gson Date adapter produces, which may be
        // a string or a number depending on that Gson's settings.
        if (value.getDtInicio() != null) {
            out.name("dtInicio");
            dateAdapter.write(out, value.getDtInicio());
        }
        if (value.getDtTermino() != null) {
            out.name("dtTermino");
            dateAdapter.write(out, value.getDtTermino());
        }
        out.name("aplicaDescSimplesNacional");
        out.value(value.isAplicaDescSimplesNacional());
        if (value.getCodProd() != null) {
            out.name("codProd");
            KnownTypeAdapters.INTEGER.write(out, value.getCodProd());
        }
        // descricaoProduto and the descricaoProd further down are distinct keys backed by distinct
        // accessors. Both are written when set, and read restores each only through its own
        // setter.
        if (value.getDescricaoProduto() != null) {
            out.name("descricaoProduto");
            TypeAdapters.STRING.write(out, value.getDescricaoProduto());
        }
        // The key is entirely lowercase and read matches it exactly, so input spelled with any
        // other casing falls into the default branch and is skipped.
        out.name("considerarprecosemimpostos");
        out.value(value.isConsiderarprecosemimpostos());
        out.name("prioritaria");
        out.value(value.isPrioritaria());
        // The mask is written as a nested value by maskAdapter, so its shape is defined by Mask's
        // own adapter, not here.
        if (value.getMask() != null) {
            out.name("mask");
            maskAdapter.write(out, value.getMask());
        }
        // codPolitica is a primitive int, so it always appears, as 0 when never set.
        out.name("codPolitica");
        out.value(value.getCodPolitica());
        if (value.getCodCampanhaDescontoFlex() != null) {
            out.name("codCampanhaDescontoFlex");
            KnownTypeAdapters.INTEGER.write(out, value.getCodCampanhaDescontoFlex());
        }
        if (value.getCodPromo() != null) {
            out.name("codPromo");
            KnownTypeAdapters.INTEGER.write(out, value.getCodPromo());
        }
        // percDesc, vlrMinimo and vlrMaximo are written as JSON numbers. Gson's JsonWriter throws
        // on NaN or infinity unless it is lenient.
        if (value.getPercDesc() != null) {
            out.name("percDesc");
            KnownTypeAdapters.DOUBLE.write(out, value.getPercDesc());
        }
        if (value.getDescricao() != null) {
            out.name("descricao");
            TypeAdapters.STRING.write(out, value.getDescricao());
        }
        if (value.getVlrMinimo() != null) {
            out.name("vlrMinimo");
            KnownTypeAdapters.DOUBLE.write(out, value.getVlrMinimo());
        }
        if (value.getVlrMaximo() != null) {
            out.name("vlrMaximo");
            KnownTypeAdapters.DOUBLE.write(out, value.getVlrMaximo());
        }
        if (value.getDescricaoProd() != null) {
            out.name("descricaoProd");
            TypeAdapters.STRING.write(out, value.getDescricaoProd());
        }
        // Each code and its description are checked for null on their own, so a code can be
        // written without its description and the other way round.
        if (value.getCodSecao() != null) {
            out.name("codSecao");
            KnownTypeAdapters.INTEGER.write(out, value.getCodSecao());
        }
        if (value.getDescricaoSecao() != null) {
            out.name("descricaoSecao");
            TypeAdapters.STRING.write(out, value.getDescricaoSecao());
        }
        if (value.getCodDepartamento() != null) {
            out.name("codDepartamento");
            KnownTypeAdapters.INTEGER.write(out, value.getCodDepartamento());
        }
        if (value.getDescricaoDepartamento() != null) {
            out.name("descricaoDepartamento");
            TypeAdapters.STRING.write(out, value.getDescricaoDepartamento());
        }
        if (value.getCodCategoria() != null) {
            out.name("codCategoria");
            KnownTypeAdapters.INTEGER.write(out, value.getCodCategoria());
        }
        if (value.getDescricaoCategoria() != null) {
            out.name("descricaoCategoria");
            TypeAdapters.STRING.write(out, value.getDescricaoCategoria());
        }
        if (value.getCodSubCategoria() != null) {
            out.name("codSubCategoria");
            KnownTypeAdapters.INTEGER.write(out, value.getCodSubCategoria());
        }
        if (value.getDescricaoSubCategoria() != null) {
            out.name("descricaoSubCategoria");
            TypeAdapters.STRING.write(out, value.getDescricaoSubCategoria());
        }
        if (value.getCodFornecedor() != null) {
            out.name("codFornecedor");
            KnownTypeAdapters.INTEGER.write(out, value.getCodFornecedor());
        }
        if (value.getDescricaoFornecedor() != null) {
            out.name("descricaoFornecedor");
            TypeAdapters.STRING.write(out, value.getDescricaoFornecedor());
        }
        if (value.getCodMarca() != null) {
            out.name("codMarca");
            KnownTypeAdapters.INTEGER.write(out, value.getCodMarca());
        }
        if (value.getDescricaoMarca() != null) {
            out.name("descricaoMarca");
            TypeAdapters.STRING.write(out, value.getDescricaoMarca());
        }
        if (value.getCodLinhaProduto() != null) {
            out.name("codLinhaProduto");
            KnownTypeAdapters.INTEGER.write(out, value.getCodLinhaProduto());
        }
        if (value.getDescricaoLinhaProduto() != null) {
            out.name("descricaoLinhaProduto");
            TypeAdapters.STRING.write(out, value.getDescricaoLinhaProduto());
        }
        if (value.getCodGrupoRest() != null) {
            out.name("codGrupoRest");
            KnownTypeAdapters.INTEGER.write(out, value.getCodGrupoRest());
        }
        if (value.getDescricaoGrupoRest() != null) {
            out.name("descricaoGrupoRest");
            TypeAdapters.STRING.write(out, value.getDescricaoGrupoRest());
        }
        out.endObject();
    }

    /**
     * Rebuilds an instance from any subset of the keys write produces. Keys it does not recognise
     * are skipped, so newer JSON with extra properties still reads.
     */
    @Override public ProgressoPoliticaFlex read(JsonReader in) throws IOException {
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

        // Keys absent from the input leave whatever the no-argument constructor set, so a partial
        // object is read without error.
        ProgressoPoliticaFlex object = new ProgressoPoliticaFlex();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codigo": {
                    // The current value is passed as the fallback, so a JSON null for codigo keeps
                    // the existing value instead of throwing.
                    object.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getCodigo()));
                    break;
                }
                case "ionId": {
                    // The boxed readers return null for a JSON null, so an explicit null in the
                    // input sets the field to null.
                    object.setIonId(KnownTypeAdapters.LONG.read(in));
                    break;
                }
                case "aplicada": {
                    object.setAplicada(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "dtInicio": {
                    // Dates are parsed by the same Date adapter used by write, keeping both
                    // directions on one format.
                    object.setDtInicio(dateAdapter.read(in));
                    break;
                }
                case "dtTermino": {
                    object.setDtTermino(dateAdapter.read(in));
                    break;
                }
                case "aplicaDescSimplesNacional": {
                    // The three primitive booleans fall back to their current value on a JSON
                    // null, the same way the int fields do.
                    object.setAplicaDescSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, object.isAplicaDescSimplesNacional()));
                    break;
                }
                case "codProd": {
                    object.setCodProd(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoProduto": {
                    object.setDescricaoProduto(TypeAdapters.STRING.read(in));
                    break;
                }
                case "considerarprecosemimpostos": {
                    object.setConsiderarprecosemimpostos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, object.isConsiderarprecosemimpostos()));
                    break;
                }
                case "prioritaria": {
                    object.setPrioritaria(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, object.isPrioritaria()));
                    break;
                }
                case "mask": {
                    // The nested mask value is delegated entirely to maskAdapter, and whatever it
                    // returns, null included, is stored.
                    object.setMask(maskAdapter.read(in));
                    break;
                }
                case "codPolitica": {
                    object.setCodPolitica(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, object.getCodPolitica()));
                    break;
                }
                case "codCampanhaDescontoFlex": {
                    object.setCodCampanhaDescontoFlex(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "codPromo": {
                    object.setCodPromo(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "percDesc": {
                    object.setPercDesc(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "descricao": {
                    object.setDescricao(TypeAdapters.STRING.read(in));
                    break;
                }
                case "vlrMinimo": {
                    object.setVlrMinimo(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "vlrMaximo": {
                    object.setVlrMaximo(KnownTypeAdapters.DOUBLE.read(in));
                    break;
                }
                case "descricaoProd": {
                    object.setDescricaoProd(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codSecao": {
                    object.setCodSecao(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoSecao": {
                    object.setDescricaoSecao(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codDepartamento": {
                    object.setCodDepartamento(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoDepartamento": {
                    object.setDescricaoDepartamento(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codCategoria": {
                    object.setCodCategoria(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoCategoria": {
                    object.setDescricaoCategoria(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codSubCategoria": {
                    object.setCodSubCategoria(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoSubCategoria": {
                    object.setDescricaoSubCategoria(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codFornecedor": {
                    object.setCodFornecedor(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoFornecedor": {
                    object.setDescricaoFornecedor(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codMarca": {
                    object.setCodMarca(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoMarca": {
                    object.setDescricaoMarca(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codLinhaProduto": {
                    object.setCodLinhaProduto(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoLinhaProduto": {
                    object.setDescricaoLinhaProduto(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codGrupoRest": {
                    object.setCodGrupoRest(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoGrupoRest": {
                    object.setDescricaoGrupoRest(TypeAdapters.STRING.read(in));
                    break;
                }
                // Any other key, including the known ones spelled with different casing, is
                // consumed with skipValue so the loop stays aligned on the next name.
                default: {
                    in.skipValue();
                }
            }
        }
        // Consuming the closing brace after the loop leaves the reader positioned on the value
        // that follows this object, which the caller's next read expects.
        in.endObject();
        return object;
    }
}
