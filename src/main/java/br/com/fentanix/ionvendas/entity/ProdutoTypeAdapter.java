/*
 * Converts Produto to and from JSON for Gson, field by field. Simple values go through stag's
 * KnownTypeAdapters and Gson's built-in adapters; nested objects, dates and the mask list go
 * through adapters resolved once in the constructor. write emits keys named after the Produto
 * fields and skips null values, except for the primitive fields, which are always written. read
 * walks the object's keys in any order, sets each one through the matching setter and skips
 * unknown keys. The two methods share only the adapters built at construction, so one instance
 * serves many products.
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

public final class ProdutoTypeAdapter extends TypeAdapter<Produto> {

    /**
     * Type token for Produto, the same kind of constant the constructor reads from each nested
     * type's adapter.
     */
    public static final TypeToken<Produto> TYPE_TOKEN = TypeToken.get(Produto.class);

    /**
     * Delegate adapters, one per nested type, fetched from Gson once in the constructor so write
     * and read do no lookups per product.
     */
    private final TypeAdapter<HistprodVenda> ultimaCompraAdapter;
    private final TypeAdapter<ProdutoApresentacao> apresentacaoAdapter;
    private final TypeAdapter<ProdutoCategoria> categoriaAdapter;
    private final TypeAdapter<ProdutoDadosAdic> dadosAdicAdapter;
    private final TypeAdapter<ProdutoDepartamento> departamentoAdapter;
    private final TypeAdapter<ProdutoMarca> marcaAdapter;
    private final TypeAdapter<ProdutoParamComl> paramComlAdapter;
    private final TypeAdapter<ProdutoParamFrete> paramFreteAdapter;
    private final TypeAdapter<ProdutoParamTrib> paramTribAdapter;
    private final TypeAdapter<ProdutoSecao> secaoAdapter;
    private final TypeAdapter<ProdutoSubcategoria> subcategoriaAdapter;
    private final TypeAdapter<Mask> maskAdapter;
    /**
     * List adapter for masks, built from maskAdapter rather than fetched from Gson, with
     * ListInstantiator creating the list on read.
     */
    private final TypeAdapter<java.util.List<Mask>> masksAdapter;
    private final TypeAdapter<Date> dateAdapter;

    private final Gson gson;
    /**
     * Every getAdapter call happens here, so the Gson passed in must be able to supply adapters
     * for all the nested tokens and for Date. The Date adapter comes from this Gson, so the date
     * format in the JSON follows that Gson's configuration.
     */
    public ProdutoTypeAdapter(Gson gson) {
        this.gson = gson;
        final TypeToken<Date> TYPE_DATE = TypeToken.get(Date.class);

        ultimaCompraAdapter = gson.getAdapter(HistprodVenda$TypeAdapter.TYPE_TOKEN);
        dateAdapter = gson.getAdapter(TYPE_DATE);
        paramComlAdapter = gson.getAdapter(ProdutoParamComl$TypeAdapter.TYPE_TOKEN);
        paramTribAdapter = gson.getAdapter(ProdutoParamTrib$TypeAdapter.TYPE_TOKEN);
        categoriaAdapter = gson.getAdapter(ProdutoCategoria$TypeAdapter.TYPE_TOKEN);
        departamentoAdapter = gson.getAdapter(ProdutoDepartamento$TypeAdapter.TYPE_TOKEN);
        marcaAdapter = gson.getAdapter(ProdutoMarca$TypeAdapter.TYPE_TOKEN);
        secaoAdapter = gson.getAdapter(ProdutoSecao$TypeAdapter.TYPE_TOKEN);
        paramFreteAdapter = gson.getAdapter(ProdutoParamFrete$TypeAdapter.TYPE_TOKEN);
        subcategoriaAdapter = gson.getAdapter(ProdutoSubcategoria$TypeAdapter.TYPE_TOKEN);
        dadosAdicAdapter = gson.getAdapter(ProdutoDadosAdic$TypeAdapter.TYPE_TOKEN);
        apresentacaoAdapter = gson.getAdapter(ProdutoApresentacao$TypeAdapter.TYPE_TOKEN);
        maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
        masksAdapter = new KnownTypeAdapters.ListTypeAdapter<>(maskAdapter, new KnownTypeAdapters.ListInstantiator<>());

    }

    @Override
    public void write(JsonWriter out, Produto value) throws IOException {
        // A null product is written as JSON null instead of an empty object.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Key order follows the statements below; it has no effect on read, which matches keys by
        // name.
        out.beginObject();

        // codprod, adicionado, mascara and escalaRelevante are primitives and are always written,
        // even at their defaults of 0 and false.
        out.name("codprod");
        out.value(value.getCodprod());

        // Each nullable field is written only when non-null, so a null field leaves no key at all
        // rather than a JSON null; on read, the missing key leaves the new Produto's null in
        // place.
        if(value.getCodprodprinc() != null){
            out.name("codprodprinc");
            KnownTypeAdapters.INTEGER.write(out, value.getCodprodprinc());
        }

        if(value.getCodfornec() != null){
            out.name("codfornec");
            KnownTypeAdapters.INTEGER.write(out, value.getCodfornec());
        }

        if(value.getDescricao() != null){
            out.name("descricao");
            TypeAdapters.STRING.write(out, value.getDescricao());
        }

        if(value.getEmbalagem() != null){
            out.name("embalagem");
            TypeAdapters.STRING.write(out, value.getEmbalagem());
        }

        if(value.getEmbalagemmaster() != null){
            out.name("embalagemmaster");
            TypeAdapters.STRING.write(out, value.getEmbalagemmaster());
        }

        if(value.getUnidade() != null){
            out.name("unidade");
            TypeAdapters.STRING.write(out, value.getUnidade());
        }

        if(value.getUnidademaster() != null){
            out.name("unidademaster");
            TypeAdapters.STRING.write(out, value.getUnidademaster());
        }

        if(value.getCodembalagem() != null){
            out.name("codembalagem");
            TypeAdapters.STRING.write(out, value.getCodembalagem());
        }

        if(value.getCodembalagemmaster() != null){
            out.name("codembalagemmaster");
            TypeAdapters.STRING.write(out, value.getCodembalagemmaster());
        }

        if(value.getCodepto() != null){
            out.name("codepto");
            KnownTypeAdapters.INTEGER.write(out, value.getCodepto());
        }

        if(value.getCodsec() != null){
            out.name("codsec");
            KnownTypeAdapters.INTEGER.write(out, value.getCodsec());
        }

        if(value.getCodcategoria() != null){
            out.name("codcategoria");
            KnownTypeAdapters.INTEGER.write(out, value.getCodcategoria());
        }

        if(value.getCodsubcategoria() != null){
            out.name("codsubcategoria");
            KnownTypeAdapters.INTEGER.write(out, value.getCodsubcategoria());
        }

        if(value.getPcomint() != null){
            out.name("pcomint");
            KnownTypeAdapters.DOUBLE.write(out, value.getPcomint());
        }

        if(value.getPcomext() != null){
            out.name("pcomext");
            KnownTypeAdapters.DOUBLE.write(out, value.getPcomext());
        }

        if(value.getPcomrep() != null){
            out.name("pcomrep");
            KnownTypeAdapters.DOUBLE.write(out, value.getPcomrep());
        }

        if(value.getTipocomissao() != null){
            out.name("tipocomissao");
            TypeAdapters.STRING.write(out, value.getTipocomissao());
        }

        if(value.getQtunit() != null){
            out.name("qtunit");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtunit());
        }

        if(value.getQtunitcx() != null){
            out.name("qtunitcx");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtunitcx());
        }

        if(value.getCodFilial() != null){
            out.name("codFilial");
            TypeAdapters.STRING.write(out, value.getCodFilial());
        }

        if(value.getCodFilialRetira() != null){
            out.name("codFilialRetira");
            TypeAdapters.STRING.write(out, value.getCodFilialRetira());
        }

        if(value.getMultiplo() != null){
            out.name("multiplo");
            KnownTypeAdapters.DOUBLE.write(out, value.getMultiplo());
        }

        if(value.getTipoMercadoria() != null){
            out.name("tipoMercadoria");
            TypeAdapters.STRING.write(out, value.getTipoMercadoria());
        }

        if(value.getTipoestoque() != null){
            out.name("tipoestoque");
            TypeAdapters.STRING.write(out, value.getTipoestoque());
        }

        if(value.getImagemPrincipal() != null){
            out.name("imagemPrincipal");
            TypeAdapters.STRING.write(out, value.getImagemPrincipal());
        }

        if(value.getImagemPrincipalThumb() != null){
            out.name("imagemPrincipalThumb");
            TypeAdapters.STRING.write(out, value.getImagemPrincipalThumb());
        }

        out.name("adicionado");
        out.value(value.isAdicionado());

        if(value.getUltimaCompra() != null){
            out.name("ultimaCompra");
            ultimaCompraAdapter.write(out, value.getUltimaCompra());
        }

        if(value.getDtvenc() != null){
            out.name("dtvenc");
            dateAdapter.write(out, value.getDtvenc());
        }

        if(value.getParamComl() != null){
            out.name("paramComl");
            paramComlAdapter.write(out, value.getParamComl());
        }

        if(value.getParamTrib() != null){
            out.name("paramTrib");
            paramTribAdapter.write(out, value.getParamTrib());
        }

        if(value.getCategoria() != null){
            out.name("categoria");
            categoriaAdapter.write(out, value.getCategoria());
        }

        if(value.getDepartamento() != null){
            out.name("departamento");
            departamentoAdapter.write(out, value.getDepartamento());
        }

        if(value.getMarca() != null){
            out.name("marca");
            marcaAdapter.write(out, value.getMarca());
        }

        if(value.getSecao() != null){
            out.name("secao");
            secaoAdapter.write(out, value.getSecao());
        }

        if(value.getParamFrete() != null){
            out.name("paramFrete");
            paramFreteAdapter.write(out, value.getParamFrete());
        }

        if(value.getSubcategoria() != null){
            out.name("subcategoria");
            subcategoriaAdapter.write(out, value.getSubcategoria());
        }

        if(value.getDadosAdicionais() != null){
            out.name("dadosAdicionais");
            dadosAdicAdapter.write(out, value.getDadosAdicionais());
        }

        // getApresentacao creates an empty presentation when none was set, so this check is always
        // true, and writing a product stores a new ProdutoApresentacao on it as a side effect.
        if(value.getApresentacao() != null){
            out.name("apresentacao");
            apresentacaoAdapter.write(out, value.getApresentacao());
        }

        if(value.getUtilizaqtdesupmultipla() != null){
            out.name("utilizaqtdesupmultipla");
            TypeAdapters.BOOLEAN.write(out, value.getUtilizaqtdesupmultipla());
        }

        if(value.getQtminatacado() != null){
            out.name("qtminatacado");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtminatacado());
        }

        if(value.getQtmaxpedvenda() != null){
            out.name("qtmaxpedvenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtmaxpedvenda());
        }

        if(value.getQtMultiplo() != null){
            out.name("qtMultiplo");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtMultiplo());
        }

        if(value.getRecommendationConfidence() != null){
            out.name("recommendationConfidence");
            KnownTypeAdapters.DOUBLE.write(out, value.getRecommendationConfidence());
        }

        if(value.getRecommendationId() != null){
            out.name("recommendationId");
            TypeAdapters.STRING.write(out, value.getRecommendationId());
        }

        if(value.getQtMinVenda() != null){
            out.name("qtMinVenda");
            KnownTypeAdapters.DOUBLE.write(out, value.getQtMinVenda());
        }

        if(value.getMargemmin() != null){
            out.name("margemmin");
            KnownTypeAdapters.DOUBLE.write(out, value.getMargemmin());
        }

        if(value.getDataPositivacao() != null){
            out.name("dataPositivacao");
            dateAdapter.write(out, value.getDataPositivacao());
        }

        if(value.getUltimaPositivacao() != null){
            out.name("ultimaPositivacao");
            dateAdapter.write(out, value.getUltimaPositivacao());
        }

        out.name("mascara");
        // Written as a plain JSON number from the long; for example, 192 for the two positivation
        // bits.
        out.value(value.getMascara());

        // Skipped only when setMasks stored null; the default empty list is still written.
        if(value.getMasks() != null){
            out.name("masks");
            masksAdapter.write(out, value.getMasks());
        }

        out.name("escalaRelevante");
        out.value(value.isEscalaRelevante());

        out.endObject();
    }

    @Override
    public Produto read(JsonReader reader) throws IOException {
        // JSON null yields a null product, and the token is consumed so the reader stays
        // positioned for the next value.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // Any other token that is not an object, such as a string, number or array, is skipped
        // whole and also yields null instead of raising an error.
        if(reader.peek() != JsonToken.BEGIN_OBJECT){
            reader.skipValue();
            return null;
        }

        reader.beginObject();

        // A fresh Produto supplies the values for absent keys: codprod 0, adicionado false,
        // mascara 0, masks an empty list, and every other field null.
        Produto production = new Produto();

        // Keys are handled in whatever order they arrive; a repeated key runs its case again, and
        // the later value wins.
        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name){
                case "codprod":
                    // The primitive readers take the field's current value as their default, which
                    // for a fresh product is 0.
                    production.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, production.getCodprod()));
                    break;
                case "codprodprinc":
                    production.setCodprodprinc(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codfornec":
                    production.setCodfornec(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "descricao":
                    production.setDescricao(TypeAdapters.STRING.read(reader));
                    break;
                case "embalagem":
                    production.setEmbalagem(TypeAdapters.STRING.read(reader));
                    break;
                case "embalagemmaster":
                    production.setEmbalagemmaster(TypeAdapters.STRING.read(reader));
                    break;
                case "unidade":
                    production.setUnidade(TypeAdapters.STRING.read(reader));
                    break;
                case "unidademaster":
                    production.setUnidademaster(TypeAdapters.STRING.read(reader));
                    break;
                case "codembalagem":
                    production.setCodembalagem(TypeAdapters.STRING.read(reader));
                    break;
                case "codembalagemmaster":
                    production.setCodembalagemmaster(TypeAdapters.STRING.read(reader));
                    break;
                case "codepto":
                    production.setCodepto(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codsec":
                    production.setCodsec(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codcategoria":
                    production.setCodcategoria(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "codsubcategoria":
                    production.setCodsubcategoria(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "pcomint":
                    production.setPcomint(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "pcomext":
                    production.setPcomext(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "pcomrep":
                    production.setPcomrep(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "tipocomissao":
                    production.setTipocomissao(TypeAdapters.STRING.read(reader));
                    break;
                case "qtunit":
                    production.setQtunit(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "qtunitcx":
                    production.setQtunitcx(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "codFilial":
                    production.setCodFilial(TypeAdapters.STRING.read(reader));
                    break;
                case "codFilialRetira":
                    production.setCodFilialRetira(TypeAdapters.STRING.read(reader));
                    break;
                case "multiplo":
                    production.setMultiplo(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "tipoMercadoria":
                    production.setTipoMercadoria(TypeAdapters.STRING.read(reader));
                    break;
                case "tipoestoque":
                    production.setTipoestoque(TypeAdapters.STRING.read(reader));
                    break;
                case "imagemPrincipal":
                    production.setImagemPrincipal(TypeAdapters.STRING.read(reader));
                    break;
                case "imagemPrincipalThumb":
                    production.setImagemPrincipalThumb(TypeAdapters.STRING.read(reader));
                    break;
                case "adicionado":
                    // Read as a primitive boolean with the current false as its default, matching
                    // the boolean that write always emits.
                    production.setAdicionado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, production.isAdicionado()));
                    break;
                case "ultimaCompra":
                    production.setUltimaCompra(ultimaCompraAdapter.read(reader));
                    break;
                case "dtvenc":
                    production.setDtvenc(dateAdapter.read(reader));
                    break;
                case "paramComl":
                    production.setParamComl(paramComlAdapter.read(reader));
                    break;
                case "paramTrib":
                    production.setParamTrib(paramTribAdapter.read(reader));
                    break;
                case "categoria":
                    production.setCategoria(categoriaAdapter.read(reader));
                    break;
                case "departamento":
                    production.setDepartamento(departamentoAdapter.read(reader));
                    break;
                case "marca":
                    production.setMarca(marcaAdapter.read(reader));
                    break;
                case "secao":
                    production.setSecao(secaoAdapter.read(reader));
                    break;
                case "paramFrete":
                    production.setParamFrete(paramFreteAdapter.read(reader));
                    break;
                case "subcategoria":
                    production.setSubcategoria(subcategoriaAdapter.read(reader));
                    break;
                case "dadosAdicionais":
                    production.setDadosAdicionais(dadosAdicAdapter.read(reader));
                    break;
                case "apresentacao":
                    // A stored apresentacao replaces the one getApresentacao would otherwise
                    // create on demand.
                    production.setApresentacao(apresentacaoAdapter.read(reader));
                    break;
                case "utilizaqtdesupmultipla":
                    production.setUtilizaqtdesupmultipla(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "qtminatacado":
                    production.setQtminatacado(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "qtmaxpedvenda":
                    production.setQtmaxpedvenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "qtMultiplo":
                    production.setQtMultiplo(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "recommendationConfidence":
                    production.setRecommendationConfidence(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "recommendationId":
                    production.setRecommendationId(TypeAdapters.STRING.read(reader));
                    break;
                case "qtMinVenda":
                    production.setQtMinVenda(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "margemmin":
                    production.setMargemmin(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "dataPositivacao":
                    production.setDataPositivacao(dateAdapter.read(reader));
                    break;
                case "ultimaPositivacao":
                    production.setUltimaPositivacao(dateAdapter.read(reader));
                    break;
                case "mascara":
                    // Read as a long with the current 0 as its default, matching the long that
                    // write emits, so bit 20 (OFERTA) and the other flags survive a round trip.
                    production.setMascara(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, production.getMascara()));
                    break;
                case "masks":
                    // The list built by masksAdapter replaces the default empty list.
                    production.setMasks(masksAdapter.read(reader));
                    break;
                case "escalaRelevante":
                    production.setEscalaRelevante(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, production.isEscalaRelevante()));
                    break;
                default:
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so JSON with extra fields still parses.
                    reader.skipValue();
                    break;
            }
        }

        // Consumes the closing brace so the caller's reader continues after this object.
        reader.endObject();

        return production;
    }

}
