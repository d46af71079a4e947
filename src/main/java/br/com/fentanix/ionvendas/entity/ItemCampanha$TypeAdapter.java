/*
 * Converts ItemCampanha to and from JSON objects as a Gson TypeAdapter, built on Stag's helper
 * adapters. write emits each property under its field name. Boxed and String properties are left
 * out when null, while primitives are always written. The nested header goes through an adapter
 * that is resolved once from the Gson instance in the constructor. read accepts an object, null or
 * any other value, fills a fresh ItemCampanha through its setters in whatever key order the JSON
 * uses, and skips keys it does not know. Both methods go through the entity's getters and setters,
 * so logic in those accessors shapes what is written and stored.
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

public final class ItemCampanha$TypeAdapter extends TypeAdapter<ItemCampanha> {
    /**
     * Public token describing ItemCampanha, the same kind of constant this adapter uses from
     * ItemCampanhaCabecalho$TypeAdapter to ask Gson for the header adapter.
     */
    public static final TypeToken<ItemCampanha> TYPE_TOKEN = TypeToken.get(ItemCampanha.class);

    private final Gson gson;
    /**
     * Adapter for the nested header, fetched once in the constructor so that write and read reuse
     * it instead of looking it up on every call.
     */
    private final TypeAdapter<ItemCampanhaCabecalho> cabecalhoAdapter;

   
    public ItemCampanha$TypeAdapter(Gson gson) {
        this.gson = gson;
        // Gson hands back whatever adapter it has for the header type, so a custom registration
        // for that type is also used here.
        this.cabecalhoAdapter = gson.getAdapter(ItemCampanhaCabecalho$TypeAdapter.TYPE_TOKEN);
    }

    @Override
    public void write(JsonWriter writer, ItemCampanha value) throws IOException {
        // A null item is written as JSON null, which read turns back into null.
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        // getCabecalho creates an empty header when the field is null, so this test never fails
        // and "cabecalho" is always written. As a side effect, writing an item whose header was
        // null leaves a new empty header stored in it.
        if (value.getCabecalho() != null) {
            writer.name("cabecalho");
            cabecalhoAdapter.write(writer, value.getCabecalho());
        }
        // Primitive fields such as this one are written unconditionally, so an unset int appears
        // as 0 and an unset boolean as false.
        writer.name("sequenciaCampanha");
        writer.value(value.getSequenciaCampanha());
        // Boxed and String fields are omitted when null rather than written as JSON null; read
        // then leaves them null because no setter is called for a missing key.
        if (value.getSequencia() != null) {
            writer.name("sequencia");
            KnownTypeAdapters.INTEGER.write(writer, value.getSequencia());
        }
        writer.name("codprod");
        writer.value(value.getCodprod());
        if (value.getDescricao() != null) {
            writer.name("descricao");
            TypeAdapters.STRING.write(writer, value.getDescricao());
        }
        if (value.getCodembalagem() != null) {
            writer.name("codembalagem");
            TypeAdapters.STRING.write(writer, value.getCodembalagem());
        }
        if (value.getEmbalagem() != null) {
            writer.name("embalagem");
            TypeAdapters.STRING.write(writer, value.getEmbalagem());
        }
        if (value.getEmbalagemMaster() != null) {
            writer.name("embalagemMaster");
            TypeAdapters.STRING.write(writer, value.getEmbalagemMaster());
        }
        if (value.getDesconto() != null) {
            writer.name("desconto");
            KnownTypeAdapters.DOUBLE.write(writer, value.getDesconto());
        }
        if (value.getPreco() != null) {
            writer.name("preco");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPreco());
        }
        if (value.getQuantidade() != null) {
            writer.name("quantidade");
            KnownTypeAdapters.DOUBLE.write(writer, value.getQuantidade());
        }
        writer.name("codProdPrinc");
        writer.value(value.getCodProdPrinc());
        if (value.getEstoque() != null) {
            writer.name("estoque");
            KnownTypeAdapters.DOUBLE.write(writer, value.getEstoque());
        }
        writer.name("itemAtivo");
        writer.value(value.isItemAtivo());
        writer.name("codcampanha");
        writer.value(value.getCodcampanha());
        writer.name("utilizaChaveTripla");
        writer.value(value.isUtilizaChaveTripla());
        // isRestringirItem reports false whenever utilizaChaveTripla is set. An item with
        // utilizaChaveTripla true and restringirItem true is therefore written with
        // "restringirItem": false and reads back with restringirItem false.
        writer.name("restringirItem");
        writer.value(value.isRestringirItem());
        if (value.getPrecoTabela() != null) {
            writer.name("precoTabela");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPrecoTabela());
        }
        if (value.getQuantidadeInformada() != null) {
            writer.name("quantidadeInformada");
            KnownTypeAdapters.DOUBLE.write(writer, value.getQuantidadeInformada());
        }
        if (value.getTipoDesconto() != null) {
            writer.name("tipoDesconto");
            TypeAdapters.STRING.write(writer, value.getTipoDesconto());
        }
        if (value.getTipoProduto() != null) {
            writer.name("tipoProduto");
            TypeAdapters.STRING.write(writer, value.getTipoProduto());
        }
        writer.name("utilizaCCFlexVirtual");
        writer.value(value.isUtilizaCCFlexVirtual());
        writer.name("obrigatorio");
        writer.value(value.isObrigatorio());
        writer.name("multiplo");
        // multiplo is a primitive double passed straight to JsonWriter.value(double), which
        // rejects NaN and infinities unless the writer is lenient, so such a value makes write
        // throw.
        writer.value(value.getMultiplo());
        if (value.getImagemPrincipal() != null) {
            writer.name("imagemPrincipal");
            TypeAdapters.STRING.write(writer, value.getImagemPrincipal());
        }
        if (value.getQuantidadeEmbalagem() != null) {
            writer.name("quantidadeEmbalagem");
            KnownTypeAdapters.DOUBLE.write(writer, value.getQuantidadeEmbalagem());
        }
        writer.name("adicionadoForaFaixa");
        writer.value(value.isAdicionadoForaFaixa());
        writer.name("adicionadoPedido");
        writer.value(value.isAdicionadoPedido());
        writer.name("possuiHistorico");
        writer.value(value.isPossuiHistorico());
        writer.endObject();
    }

    @Override
    public ItemCampanha read(JsonReader reader) throws IOException {
        // Peeking lets the method choose a branch by token type without consuming the value.
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
            return null;
        }
        // Anything that is neither null nor an object, such as a string or an array, is skipped
        // whole and yields null instead of an error. This leaves the reader positioned just after
        // that value.
        if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();
        }
        else {
            reader.skipValue();
            return null;
        }
        // The no-arg constructor is used, so every field starts at its Java default (0, false or
        // null) and keeps it when its key is missing from the JSON.
        ItemCampanha value = new ItemCampanha();
        while (reader.hasNext()) {
            // Keys are matched exactly and case-sensitively. If a key appears twice, the later
            // value overwrites the earlier one.
            switch (reader.nextName()) {

                case "cabecalho":
                    // Delegates to the header adapter, which consumes the whole nested value,
                    // including a JSON null.
                    value.setCabecalho(cabecalhoAdapter.read(reader));
                    break;
                    
                case "sequenciaCampanha":
                    // The Stag primitive adapters receive the field's current value as their
                    // default. Here that is the constructor's 0 or false, unless the same key
                    // appeared earlier in the object.
                    value.setSequenciaCampanha(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, value.getSequenciaCampanha()));
                    break;
                case "sequencia":
                    value.setSequencia(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codprod":
                    value.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, value.getCodprod()));
                    break;
                case "descricao":
                    value.setDescricao(TypeAdapters.STRING.read(reader));
                    break;
                case "codembalagem":
                    value.setCodembalagem(TypeAdapters.STRING.read(reader));
                    break;
                case "embalagem":
                    value.setEmbalagem(TypeAdapters.STRING.read(reader));
                    break;
                case "embalagemMaster":
                    value.setEmbalagemMaster(TypeAdapters.STRING.read(reader));
                    break;
                case "desconto":
                    value.setDesconto(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "preco":
                    value.setPreco(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "quantidade":
                    value.setQuantidade(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "codProdPrinc":
                    value.setCodProdPrinc(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, value.getCodProdPrinc()));
                    break;
                case "estoque":
                    value.setEstoque(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "itemAtivo":
                    value.setItemAtivo(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isItemAtivo()));
                    break;
                case "codcampanha":
                    value.setCodcampanha(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, value.getCodcampanha()));
                    break;
                case "utilizaChaveTripla":
                    value.setUtilizaChaveTripla(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isUtilizaChaveTripla()));
                    break;
                case "restringirItem":
                    // Stored through the plain setter, so the raw JSON value is kept even when
                    // utilizaChaveTripla is true; only the getter masks it. Because of this, the
                    // order of these two keys in the JSON does not matter.
                    value.setRestringirItem(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isRestringirItem()));
                    break;
                case "precoTabela":
                    value.setPrecoTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "quantidadeInformada":
                    value.setQuantidadeInformada(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "tipoDesconto":
                    value.setTipoDesconto(TypeAdapters.STRING.read(reader));
                    break;
                case "tipoProduto":
                    value.setTipoProduto(TypeAdapters.STRING.read(reader));
                    break;
                case "utilizaCCFlexVirtual":
                    value.setUtilizaCCFlexVirtual(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isUtilizaCCFlexVirtual()));
                    break;
                case "obrigatorio":
                    value.setObrigatorio(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isObrigatorio()));
                    break;
                case "multiplo":
                    value.setMultiplo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, value.getMultiplo()));
                    break;
                case "imagemPrincipal":
                    value.setImagemPrincipal(TypeAdapters.STRING.read(reader));
                    break;
                case "quantidadeEmbalagem":
                    value.setQuantidadeEmbalagem(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "adicionadoForaFaixa":
                    value.setAdicionadoForaFaixa(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isAdicionadoForaFaixa()));
                    break;
                case "adicionadoPedido":
                    value.setAdicionadoPedido(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isAdicionadoPedido()));
                    break;
                case "possuiHistorico":
                    value.setPossuiHistorico(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isPossuiHistorico()));
                    break;
                default:
                    // Unknown keys are skipped together with their whole value, nested or not, so
                    // extra fields in the input do not break parsing.
                    reader.skipValue();
                    break;
            }
        }
        // Consumes the closing brace of the object opened by beginObject; without it, the
        // enclosing reader would be left inside this object.
        reader.endObject();
        return value;
    }

}
