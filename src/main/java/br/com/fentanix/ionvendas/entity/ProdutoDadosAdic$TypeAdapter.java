/*
 * Converts ProdutoDadosAdic objects to and from JSON objects for Gson by reading and writing each
 * property by name, without reflection. The constructor asks the supplied Gson for the adapters of
 * the nested types once, and read and write then reuse them. The one Date adapter serves both date
 * properties. The department, section, category and subcategory adapters are requested through the
 * TYPE_TOKEN constants of their own adapter classes. Strings use Gson's built-in STRING adapter
 * and boxed numbers use the stag KnownTypeAdapters; read fills a fresh instance through its
 * setters, while write walks the getters in a fixed order and leaves out null properties.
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

/**
 * Every field is final and set in the constructor, so read and write only use adapters resolved up
 * front and never look one up while a stream is open.
 */
public final class ProdutoDadosAdic$TypeAdapter extends TypeAdapter<ProdutoDadosAdic> {

    private final Gson mGson;
    /**
     * Token for ProdutoDadosAdic, built once per class; the nested adapter classes publish the
     * same kind of constant, which is what the constructor uses to look four of them up.
     */
    public static final TypeToken<ProdutoDadosAdic> TYPE_TOKEN = TypeToken.get(ProdutoDadosAdic.class);
    /**
     * Shared by dataPositivacao and ultimaPositivacao, so the date text format is whatever the
     * Date adapter of the supplied Gson writes and accepts.
     */
    private final TypeAdapter<Date> mTypeAdapter0;
    /**
     * mTypeAdapter1 to mTypeAdapter6 serve, in order, PeriodoVenda, ProdutoMensagemCircular,
     * ProdutoDepartamento, ProdutoSecao, ProdutoCategoria and ProdutoSubcategoria, and each is
     * used for exactly one property.
     */
    private final TypeAdapter<PeriodoVenda> mTypeAdapter1;
    private final TypeAdapter<ProdutoMensagemCircular> mTypeAdapter2;
    private final TypeAdapter<ProdutoDepartamento> mTypeAdapter3;
    private final TypeAdapter<ProdutoSecao> mTypeAdapter4;
    private final TypeAdapter<ProdutoCategoria> mTypeAdapter5;
    private final TypeAdapter<ProdutoSubcategoria> mTypeAdapter6;

    /**
     * Resolves every nested adapter eagerly, so an error building one is raised here rather than
     * partway through a read or write. Three come from plain TypeTokens and four from the tokens
     * published by the nested adapter classes.
     */
    public ProdutoDadosAdic$TypeAdapter(Gson gson) {
        mGson = gson;
        TypeToken _token0 = TypeToken.get(Date.class);
        TypeToken _token1 = TypeToken.get(PeriodoVenda.class);
        TypeToken _token2 = TypeToken.get(ProdutoMensagemCircular.class);
        mTypeAdapter0 = gson.getAdapter(_token0);
        mTypeAdapter1 = gson.getAdapter(_token1);
        mTypeAdapter2 = gson.getAdapter(_token2);
        mTypeAdapter3 = gson.getAdapter(ProdutoDepartamento$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter4 = gson.getAdapter(ProdutoSecao$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter5 = gson.getAdapter(ProdutoCategoria$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter6 = gson.getAdapter(ProdutoSubcategoria$TypeAdapter.TYPE_TOKEN);
    }

    /**
     * Returns null both for a JSON null and for any value that is not an object. For example,
     * reading [1,2] gives null without an error, and the reader is left past the whole array.
     */
    @Override
    public ProdutoDadosAdic read(JsonReader jsonReader) throws IOException {
        // nextNull must consume the null token; returning without it would leave the reader stuck
        // on the same value for the caller.
        if (JsonToken.NULL == jsonReader.peek()) {
            jsonReader.nextNull();
            return null;
        }

        // skipValue consumes the entire value, nested arrays and objects included, so the reader
        // stays aligned for whatever follows this property.
        if (JsonToken.BEGIN_OBJECT != jsonReader.peek()) {
            jsonReader.skipValue();
            return null;
        }
        jsonReader.beginObject();

        // Properties absent from the JSON keep the defaults of a new instance: null for the object
        // fields and 0 for codprod. If a name appears twice, the later value wins because each
        // setter simply overwrites.
        ProdutoDadosAdic _instance = new ProdutoDadosAdic();
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "codFabrica":
                    _instance.setCodFabrica(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "codFornec":
                    _instance.setCodFornec(KnownTypeAdapters.INTEGER.read(jsonReader));
                    break;
                case "fornecedor":
                    _instance.setFornecedor(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "fantasia":
                    _instance.setFantasia(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "referencia":
                    _instance.setReferencia(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "codMarca":
                    _instance.setCodMarca(KnownTypeAdapters.INTEGER.read(jsonReader));
                    break;
                case "marca":
                    _instance.setMarca(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "codLinhaProduto":
                    _instance.setCodLinhaProduto(KnownTypeAdapters.INTEGER.read(jsonReader));
                    break;
                case "codPrincipioAtivo":
                    _instance.setCodPrincipioAtivo(KnownTypeAdapters.INTEGER.read(jsonReader));
                    break;
                case "codprod":
                    // codprod is a primitive int, so it goes through PrimitiveIntTypeAdapter
                    // rather than the boxed INTEGER adapter used for the other codes. The
                    // instance's current value, 0 on a fresh instance, is passed as the second
                    // argument.
                    _instance.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, _instance.getCodprod()));
                    break;
                case "informacoestecnicas":
                    _instance.setInformacoestecnicas(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "dadostecnicos":
                    _instance.setDadostecnicos(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "numOriginal":
                    _instance.setNumOriginal(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "classe":
                    _instance.setClasse(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "nbm":
                    _instance.setNbm(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "descricaoProduto":
                    _instance.setDescricaoProduto(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "embalagem":
                    _instance.setEmbalagem(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "qtunitcx":
                    // qtunitcx is a boxed Double, so it is read through the stag DOUBLE adapter
                    // and can stay null.
                    _instance.setQtunitcx(KnownTypeAdapters.DOUBLE.read(jsonReader));
                    break;
                case "imagemPrincipal":
                    _instance.setImagemPrincipal(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "imagemPrincipalThumb":
                    _instance.setImagemPrincipalThumb(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "codEmbalagem":
                    _instance.setCodEmbalagem(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "dataPositivacao":
                    // Both date properties go through the same Date adapter obtained in the
                    // constructor.
                    _instance.setDataPositivacao(mTypeAdapter0.read(jsonReader));
                    break;
                case "ultimaPositivacao":
                    _instance.setUltimaPositivacao(mTypeAdapter0.read(jsonReader));
                    break;
                case "periodoVenda":
                    _instance.setPeriodoVenda(mTypeAdapter1.read(jsonReader));
                    break;
                case "principioAtivo":
                    _instance.setPrincipioAtivo(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "mensagemCircular":
                    _instance.setMensagemCircular(mTypeAdapter2.read(jsonReader));
                    break;
                case "departamento":
                    // The four classification objects are parsed by their own adapters, so a
                    // non-object value here becomes null under the same rule as the top level.
                    _instance.setDepartamento(mTypeAdapter3.read(jsonReader));
                    break;
                case "secao":
                    _instance.setSecao(mTypeAdapter4.read(jsonReader));
                    break;
                case "categoria":
                    _instance.setCategoria(mTypeAdapter5.read(jsonReader));
                    break;
                case "subcategoria":
                    _instance.setSubcategoria(mTypeAdapter6.read(jsonReader));
                    break;
                case "codEmbalagemMaster":
                    _instance.setCodEmbalagemMaster(TypeAdapters.STRING.read(jsonReader));
                    break;
                case "informacaoExtra1":
                    _instance.setInformacaoExtra1(TypeAdapters.STRING.read(jsonReader));
                    break;
                // Unknown names are skipped together with their value, so extra properties in the
                // input do not break parsing or shift the reader.
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // Closes the object opened by beginObject; the loop ends only when hasNext reports the
        // closing brace, so every property has been consumed by this point.
        jsonReader.endObject();
        return _instance;
    }

    /**
     * Mirrors read: a null instance becomes JSON null. Every boxed or object property is written
     * only when non-null, so its key is absent rather than null in the output, and reading that
     * output back leaves the field null again.
     */
    @Override
    public void write(JsonWriter JsonWriter, ProdutoDadosAdic instance) throws IOException {
        if (instance == null) {
            JsonWriter.nullValue();
            return;
        }
        // Keys are written in the fixed order of the checks below; read accepts them in any order
        // because it switches on the name.
        JsonWriter.beginObject();
        if (instance.getCodFabrica() != null) {
            JsonWriter.name("codFabrica");
            TypeAdapters.STRING.write(JsonWriter, instance.getCodFabrica());
        }
        // The boxed code fields use the stag INTEGER adapter on write, matching the one used on
        // read.
        if (instance.getCodFornec() != null) {
            JsonWriter.name("codFornec");
            KnownTypeAdapters.INTEGER.write(JsonWriter, instance.getCodFornec());
        }
        if (instance.getFornecedor() != null) {
            JsonWriter.name("fornecedor");
            TypeAdapters.STRING.write(JsonWriter, instance.getFornecedor());
        }
        if (instance.getFantasia() != null) {
            JsonWriter.name("fantasia");
            TypeAdapters.STRING.write(JsonWriter, instance.getFantasia());
        }
        if (instance.getReferencia() != null) {
            JsonWriter.name("referencia");
            TypeAdapters.STRING.write(JsonWriter, instance.getReferencia());
        }
        if (instance.getCodMarca() != null) {
            JsonWriter.name("codMarca");
            KnownTypeAdapters.INTEGER.write(JsonWriter, instance.getCodMarca());
        }
        if (instance.getMarca() != null) {
            JsonWriter.name("marca");
            TypeAdapters.STRING.write(JsonWriter, instance.getMarca());
        }
        if (instance.getCodLinhaProduto() != null) {
            JsonWriter.name("codLinhaProduto");
            KnownTypeAdapters.INTEGER.write(JsonWriter, instance.getCodLinhaProduto());
        }
        if (instance.getCodPrincipioAtivo() != null) {
            JsonWriter.name("codPrincipioAtivo");
            KnownTypeAdapters.INTEGER.write(JsonWriter, instance.getCodPrincipioAtivo());
        }
        // There is no null check because codprod is a primitive int, so it appears in every
        // written object, even when it is 0.
        JsonWriter.name("codprod");
        JsonWriter.value(instance.getCodprod());
        if (instance.getInformacoestecnicas() != null) {
            JsonWriter.name("informacoestecnicas");
            TypeAdapters.STRING.write(JsonWriter, instance.getInformacoestecnicas());
        }
        if (instance.getDadostecnicos() != null) {
            JsonWriter.name("dadostecnicos");
            TypeAdapters.STRING.write(JsonWriter, instance.getDadostecnicos());
        }
        if (instance.getNumOriginal() != null) {
            JsonWriter.name("numOriginal");
            TypeAdapters.STRING.write(JsonWriter, instance.getNumOriginal());
        }
        if (instance.getClasse() != null) {
            JsonWriter.name("classe");
            TypeAdapters.STRING.write(JsonWriter, instance.getClasse());
        }
        if (instance.getNbm() != null) {
            JsonWriter.name("nbm");
            TypeAdapters.STRING.write(JsonWriter, instance.getNbm());
        }
        if (instance.getDescricaoProduto() != null) {
            JsonWriter.name("descricaoProduto");
            TypeAdapters.STRING.write(JsonWriter, instance.getDescricaoProduto());
        }
        if (instance.getEmbalagem() != null) {
            JsonWriter.name("embalagem");
            TypeAdapters.STRING.write(JsonWriter, instance.getEmbalagem());
        }
        // Written through the stag DOUBLE adapter, the same one read uses for this key.
        if (instance.getQtunitcx() != null) {
            JsonWriter.name("qtunitcx");
            KnownTypeAdapters.DOUBLE.write(JsonWriter, instance.getQtunitcx());
        }
        if (instance.getImagemPrincipal() != null) {
            JsonWriter.name("imagemPrincipal");
            TypeAdapters.STRING.write(JsonWriter, instance.getImagemPrincipal());
        }
        if (instance.getImagemPrincipalThumb() != null) {
            JsonWriter.name("imagemPrincipalThumb");
            TypeAdapters.STRING.write(JsonWriter, instance.getImagemPrincipalThumb());
        }
        if (instance.getCodEmbalagem() != null) {
            JsonWriter.name("codEmbalagem");
            TypeAdapters.STRING.write(JsonWriter, instance.getCodEmbalagem());
        }
        // Both dates are written with the shared Date adapter, so their format follows the Gson
        // configuration.
        if (instance.getDataPositivacao() != null) {
            JsonWriter.name("dataPositivacao");
            mTypeAdapter0.write(JsonWriter, instance.getDataPositivacao());
        }
        if (instance.getUltimaPositivacao() != null) {
            JsonWriter.name("ultimaPositivacao");
            mTypeAdapter0.write(JsonWriter, instance.getUltimaPositivacao());
        }
        if (instance.getPeriodoVenda() != null) {
            JsonWriter.name("periodoVenda");
            mTypeAdapter1.write(JsonWriter, instance.getPeriodoVenda());
        }
        if (instance.getPrincipioAtivo() != null) {
            JsonWriter.name("principioAtivo");
            TypeAdapters.STRING.write(JsonWriter, instance.getPrincipioAtivo());
        }
        if (instance.getMensagemCircular() != null) {
            JsonWriter.name("mensagemCircular");
            mTypeAdapter2.write(JsonWriter, instance.getMensagemCircular());
        }
        // Each nested object is handed to its own adapter, which writes it as a complete JSON
        // object under this key.
        if (instance.getDepartamento() != null) {
            JsonWriter.name("departamento");
            mTypeAdapter3.write(JsonWriter, instance.getDepartamento());
        }
        if (instance.getSecao() != null) {
            JsonWriter.name("secao");
            mTypeAdapter4.write(JsonWriter, instance.getSecao());
        }
        if (instance.getCategoria() != null) {
            JsonWriter.name("categoria");
            mTypeAdapter5.write(JsonWriter, instance.getCategoria());
        }
        if (instance.getSubcategoria() != null) {
            JsonWriter.name("subcategoria");
            mTypeAdapter6.write(JsonWriter, instance.getSubcategoria());
        }
        if (instance.getCodEmbalagemMaster() != null) {
            JsonWriter.name("codEmbalagemMaster");
            TypeAdapters.STRING.write(JsonWriter, instance.getCodEmbalagemMaster());
        }
        if (instance.getInformacaoExtra1() != null) {
            JsonWriter.name("informacaoExtra1");
            TypeAdapters.STRING.write(JsonWriter, instance.getInformacaoExtra1());
        }
        // Must balance the beginObject above even when every optional property was skipped; in
        // that case the result is an object holding only codprod.
        JsonWriter.endObject();
    }
}
