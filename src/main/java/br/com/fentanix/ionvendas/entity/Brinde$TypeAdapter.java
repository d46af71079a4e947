/*
 * Converts a Brinde to and from a JSON object for Gson, mapping each key to the property of the
 * same name. The constructor resolves the Date, ItemBrinde and ItemRegraBrinde adapters from the
 * supplied Gson once and wraps the two item adapters in list adapters, so read and write reuse
 * them for nested values on every call. read builds a fresh Brinde through its no-arg constructor
 * and setters, accepts keys in any order and skips unknown ones. write emits int and boolean
 * properties unconditionally and reference properties only when their getter returns non-null.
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
import java.util.List;

public final class Brinde$TypeAdapter extends TypeAdapter<Brinde> {
    /**
     * Public token other adapters can pass to gson.getAdapter, the same way the constructor passes
     * ItemRegraBrinde$TypeAdapter.TYPE_TOKEN for the nested rule items.
     */
    public static final TypeToken<Brinde> TYPE_TOKEN = TypeToken.get(Brinde.class);

    private final TypeAdapter<Date> dateAdapter;
    private final Gson gson;
    private final TypeAdapter<ItemBrinde> itemBrindeAdapter;
    private final TypeAdapter<List<ItemBrinde>> itemBrindeListAdapter;
    private final TypeAdapter<ItemRegraBrinde> itemRegraBrindeAdapter;
    private final TypeAdapter<List<ItemRegraBrinde>> itemRegraBrindeListAdapter;

    public Brinde$TypeAdapter(Gson gson) {
        this.gson = gson;
        final TypeToken<Date> dateToken = TypeToken.get(Date.class);
        final TypeToken<ItemBrinde> itemBrindeTypeToken = TypeToken.get(ItemBrinde.class);
        // Date conversion goes to whatever adapter this Gson instance resolves for Date, so the
        // date format on the wire follows that Gson's configuration and is not fixed in this
        // class.
        this.dateAdapter = gson.getAdapter(dateToken);
        this.itemBrindeAdapter = gson.getAdapter(itemBrindeTypeToken);
        // The element adapter is wrapped in Stag's list adapter together with a ListInstantiator
        // used to create the list on read; the ItemRegraBrinde list below is built the same way.
        this.itemBrindeListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.itemBrindeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        // ItemRegraBrinde is resolved through its generated token and ItemBrinde through a fresh
        // TypeToken; in both cases gson returns the adapter it has registered for that class.
        this.itemRegraBrindeAdapter = gson.getAdapter(ItemRegraBrinde$TypeAdapter.TYPE_TOKEN);
        this.itemRegraBrindeListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(this.itemRegraBrindeAdapter, new KnownTypeAdapters.ListInstantiator<>());
    }

    @Override
    public Brinde read(JsonReader jsonReader) throws IOException {
        // Peeking first lets null and non-object values be handled before anything of the object
        // is consumed.
        final JsonToken peek = jsonReader.peek();
        if (JsonToken.NULL == peek) {
            // The null token is consumed so the reader moves past it, and the result is a null
            // Brinde.
            jsonReader.nextNull();
            return null;
        }
        // Any other non-object value, such as a number, string or array, is skipped whole and also
        // yields null instead of being reported.
        if (JsonToken.BEGIN_OBJECT != peek) {
            jsonReader.skipValue();
            return null;
        }
        jsonReader.beginObject();
        // Keys absent from the JSON keep the no-arg constructor's defaults: 0 for ints, false for
        // booleans and null for the rest.
        Brinde brinde = new Brinde();
        while (jsonReader.hasNext()) {
            // Key matching is exact and case-sensitive, so "SKUVendido" is recognised while
            // "skuVendido" falls to the default branch.
            switch (jsonReader.nextName()) {
                case "codBrinde":
                    // The primitive readers receive the field's current value as their second
                    // argument; on this freshly built Brinde that is the type default.
                    brinde.setCodBrinde(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, brinde.getCodBrinde()));
                    break;
                case "codRegraGanhe":
                    brinde.setCodRegraGanhe(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, brinde.getCodRegraGanhe()));
                    break;
                case "codRegraCompre":
                    brinde.setCodRegraCompre(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, brinde.getCodRegraCompre()));
                    break;
                case "nome":
                    // Strings go through Gson's built-in STRING adapter.
                    brinde.setNome(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "descricao":
                    brinde.setDescricao(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "dtInicio":
                    final Date dtInicioRead = this.dateAdapter.read(jsonReader);
                    brinde.setDtInicio(dtInicioRead);
                    break;
                case "dtTermino":
                    final Date dtTerminoRead = this.dateAdapter.read(jsonReader);
                    brinde.setDtTermino(dtTerminoRead);
                    break;
                case "aplicacaoAutomatica":
                    brinde.setAplicacaoAutomatica(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, brinde.isAplicacaoAutomatica()));
                    break;
                case "movimentaContaCorrente":
                    brinde.setMovimentaContaCorrente(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, brinde.isMovimentaContaCorrente()));
                    break;
                case "validaEstoqueBrinde":
                    brinde.setValidaEstoqueBrinde(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, brinde.isValidaEstoqueBrinde()));
                    break;
                case "agrupamento":
                    brinde.setAgrupamento(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "valorMinimo":
                    // Boxed Double properties use KnownTypeAdapters.DOUBLE, while the int and
                    // boolean properties use the primitive readers that take a current value.
                    brinde.setValorMinimo(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "qtMinimo":
                    brinde.setQtMinimo(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "qtMaximo":
                    brinde.setQtMaximo(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "valorAtendido":
                    brinde.setValorAtendido(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "qtAtendido":
                    brinde.setQtAtendido(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "limiteBrinde":
                    brinde.setLimiteBrinde(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "qtGanhe":
                    brinde.setQtGanhe(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "qtBrindeDisponivel":
                    brinde.setQtBrindeDisponivel(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "itensBrinde":
                    // The list adapter reads the whole array in one call, sending each element
                    // through the ItemBrinde adapter built in the constructor.
                    final List<ItemBrinde> itensRead = this.itemBrindeListAdapter.read(jsonReader);
                    brinde.setItensBrinde(itensRead);
                    break;
                case "itensBrindeRegra":
                    final List<ItemRegraBrinde> itensBrindeRegraRead = this.itemRegraBrindeListAdapter.read(jsonReader);
                    brinde.setItensBrindeRegra(itensBrindeRegraRead);
                    break;
                case "status":
                    brinde.setStatus(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "aceitaVendaFracao":
                    brinde.setAceitaVendaFracao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, brinde.isAceitaVendaFracao()));
                    break;
                case "tipoRegra":
                    brinde.setTipoRegra(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "maximoFaixa":
                    brinde.setMaximoFaixa(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, brinde.isMaximoFaixa()));
                    break;
                case "faixa":
                    // faixa is a boxed Integer, so it uses the INTEGER adapter rather than the
                    // primitive int reader used for the cod properties.
                    brinde.setFaixa(KnownTypeAdapters.INTEGER.read(jsonReader));
                    break;
                case "SKUVendido":
                    brinde.setSKUVendido(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "SKUMinimo":
                    brinde.setSKUMinimo(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "SKUAdicionadoGanhe":
                    brinde.setSKUAdicionadoGanhe(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "SKUMinimoGanhe":
                    brinde.setSKUMinimoGanhe(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "grupoValido":
                    // grupoValido is a public field and is read and written directly, not through
                    // its setter.
                    brinde.grupoValido = KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(jsonReader, brinde.grupoValido);
                    break;
                case "imagemPrincipal":
                    brinde.setImagemPrincipal(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "imagemPrincipalThumb":
                    brinde.setImagemPrincipalThumb(TypeAdapters.STRING.read(jsonReader));
                    break;
                default:
                    // Unknown keys are skipped value and all, so extra keys in the input don't
                    // stop parsing and are simply dropped.
                    jsonReader.skipValue();
                    break;
            }
        }
        // Closing the object leaves the reader just after this Brinde, which an enclosing array or
        // object needs in order to continue.
        jsonReader.endObject();
        return brinde;
    }

    @Override
    public void write(JsonWriter jsonWriter, Brinde brinde) throws IOException {
        // A null Brinde becomes JSON null, the counterpart of read returning null for a null
        // token.
        if (brinde == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        // int and boolean properties are always written, even at their defaults; the reference
        // properties below are written only when non-null, so a null value drops its key instead
        // of writing null.
        jsonWriter.name("codBrinde");
        jsonWriter.value(brinde.getCodBrinde());
        jsonWriter.name("codRegraGanhe");
        jsonWriter.value(brinde.getCodRegraGanhe());
        jsonWriter.name("codRegraCompre");
        jsonWriter.value(brinde.getCodRegraCompre());
        if (brinde.getNome() != null) {
            jsonWriter.name("nome");
            TypeAdapters.STRING.write(jsonWriter, brinde.getNome());
        }
        if (brinde.getDescricao() != null) {
            jsonWriter.name("descricao");
            TypeAdapters.STRING.write(jsonWriter, brinde.getDescricao());
        }
        if (brinde.getDtInicio() != null) {
            jsonWriter.name("dtInicio");
            this.dateAdapter.write(jsonWriter, brinde.getDtInicio());
        }
        if (brinde.getDtTermino() != null) {
            jsonWriter.name("dtTermino");
            this.dateAdapter.write(jsonWriter, brinde.getDtTermino());
        }
        jsonWriter.name("aplicacaoAutomatica");
        jsonWriter.value(brinde.isAplicacaoAutomatica());
        jsonWriter.name("movimentaContaCorrente");
        jsonWriter.value(brinde.isMovimentaContaCorrente());
        jsonWriter.name("validaEstoqueBrinde");
        jsonWriter.value(brinde.isValidaEstoqueBrinde());
        if (brinde.getAgrupamento() != null) {
            jsonWriter.name("agrupamento");
            TypeAdapters.STRING.write(jsonWriter, brinde.getAgrupamento());
        }
        if (brinde.getValorMinimo() != null) {
            jsonWriter.name("valorMinimo");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getValorMinimo());
        }
        if (brinde.getQtMinimo() != null) {
            jsonWriter.name("qtMinimo");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getQtMinimo());
        }
        if (brinde.getQtMaximo() != null) {
            jsonWriter.name("qtMaximo");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getQtMaximo());
        }
        // getValorAtendido returns 0 for a null field, so this check always passes and
        // valorAtendido is always written; a Brinde with a null valorAtendido reads back as 0.0.
        if (brinde.getValorAtendido() != null) {
            jsonWriter.name("valorAtendido");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getValorAtendido());
        }
        // Same as valorAtendido: getQtAtendido maps null to 0, so qtAtendido is always written.
        if (brinde.getQtAtendido() != null) {
            jsonWriter.name("qtAtendido");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getQtAtendido());
        }
        if (brinde.getLimiteBrinde() != null) {
            jsonWriter.name("limiteBrinde");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getLimiteBrinde());
        }
        if (brinde.getQtGanhe() != null) {
            jsonWriter.name("qtGanhe");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getQtGanhe());
        }
        if (brinde.getQtBrindeDisponivel() != null) {
            jsonWriter.name("qtBrindeDisponivel");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getQtBrindeDisponivel());
        }
        // getItensBrinde creates and stores an empty list when the field is null, so this check
        // always passes: at least an empty array is written, and after write the Brinde holds that
        // list.
        if (brinde.getItensBrinde() != null) {
            jsonWriter.name("itensBrinde");
            this.itemBrindeListAdapter.write(jsonWriter, brinde.getItensBrinde());
        }
        // getItensBrindeRegra returns the field as is, so a null list omits the key.
        if (brinde.getItensBrindeRegra() != null) {
            jsonWriter.name("itensBrindeRegra");
            this.itemRegraBrindeListAdapter.write(jsonWriter, brinde.getItensBrindeRegra());
        }
        if (brinde.getStatus() != null) {
            jsonWriter.name("status");
            TypeAdapters.STRING.write(jsonWriter, brinde.getStatus());
        }
        jsonWriter.name("aceitaVendaFracao");
        jsonWriter.value(brinde.isAceitaVendaFracao());
        if (brinde.getTipoRegra() != null) {
            jsonWriter.name("tipoRegra");
            TypeAdapters.STRING.write(jsonWriter, brinde.getTipoRegra());
        }
        jsonWriter.name("maximoFaixa");
        jsonWriter.value(brinde.isMaximoFaixa());
        if (brinde.getFaixa() != null) {
            jsonWriter.name("faixa");
            KnownTypeAdapters.INTEGER.write(jsonWriter, brinde.getFaixa());
        }
        if (brinde.getSKUVendido() != null) {
            jsonWriter.name("SKUVendido");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getSKUVendido());
        }
        if (brinde.getSKUMinimo() != null) {
            jsonWriter.name("SKUMinimo");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getSKUMinimo());
        }
        if (brinde.getSKUAdicionadoGanhe() != null) {
            jsonWriter.name("SKUAdicionadoGanhe");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getSKUAdicionadoGanhe());
        }
        if (brinde.getSKUMinimoGanhe() != null) {
            jsonWriter.name("SKUMinimoGanhe");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, brinde.getSKUMinimoGanhe());
        }
        jsonWriter.name("grupoValido");
        // Written straight from the public field, as read assigns it.
        jsonWriter.value(brinde.grupoValido);
        if (brinde.getImagemPrincipal() != null) {
            jsonWriter.name("imagemPrincipal");
            TypeAdapters.STRING.write(jsonWriter, brinde.getImagemPrincipal());
        }
        if (brinde.getImagemPrincipalThumb() != null) {
            jsonWriter.name("imagemPrincipalThumb");
            TypeAdapters.STRING.write(jsonWriter, brinde.getImagemPrincipalThumb());
        }
        // Key order in the output follows these calls; read does not depend on it.
        jsonWriter.endObject();
    }
}
