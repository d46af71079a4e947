/*
 * Converts PedidoItem to and from JSON for Gson, one named field at a time, through the item's
 * setters and getters. The constructor resolves one delegate adapter per nested type from the
 * given Gson and wraps element adapters in list or map adapters for collection fields. read walks
 * a JSON object and sends each known key to its setter, skipping any other key. write emits a
 * fixed sequence of keys: primitive fields always, reference fields only when non-null. Every key
 * read recognises is one write can emit, and both sides must keep identical spellings for an item
 * to read back as it was written.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaStatus;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageAdapter;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem$TypeAdapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * As a TypeAdapter subclass it takes effect only once it is given to Gson for PedidoItem. An
 * instance is bound to the Gson passed to its constructor, because every nested delegate is looked
 * up there once and then reused on every read and write call. Keeping a single adapter per Gson
 * avoids repeating those lookups for each item.
 */
public final class PedidoItem$TypeAdapter extends TypeAdapter<PedidoItem> {
    /**
     * Public token for PedidoItem, in the same form as the X$TypeAdapter.TYPE_TOKEN constants the
     * constructor passes to gson.getAdapter, so other adapters can resolve this one the same way.
     */
    public static final TypeToken<PedidoItem> TYPE_TOKEN = TypeToken.get(PedidoItem.class);
    /**
     * The Gson instance every delegate below was obtained from; it is assigned first in the
     * constructor.
     */
    private final Gson gson;
    /**
     * Element and list adapters come in pairs: each list adapter wraps the single-value adapter
     * declared beside it. Changing how one AutorizacaoVenda is serialised therefore changes both
     * the autorizacaoVenda key and every element of autorizacoesVendaDisponiveis.
     */
    private final TypeAdapter<AutorizacaoVenda> autorizacaoVendaAdapter;
    private final TypeAdapter<List<AutorizacaoVenda>> autorizacoesVendaAdapter;
    private final TypeAdapter<PedidoItem.TipoTroca> tipoTrocaAdapter;
    private final TypeAdapter<Produto> produtoAdapter;
    private final TypeAdapter<ProdutoEmbalagem> embalagemAdapter;
    private final TypeAdapter<List<ProdutoEmbalagem>> embalagensAdapter;
    private final TypeAdapter<Filial> filialAdapter;
    /**
     * One adapter serves six single-value keys: politicaIncentivo, politicaComercialDesconto,
     * politicaComercialAcrescimo, the two ContaCorrenteRCA keys and politicaComercial. Through
     * politicasComerciaisAdapter it also serves every element of four list keys, so all of them
     * share one JSON shape for PedidoItem's PoliticaComercial values.
     */
    private final TypeAdapter<PoliticaComercial> politicaComercialAdapter;
    private final TypeAdapter<PedidoItem.TiposOrigemAlteracao> origemAlteracaoAdapter;
    private final TypeAdapter<TabPreco> tabPrecoAdapter;
    private final TypeAdapter<Estoque> estoqueAdapter;
    /**
     * Reused for two keys, tributacao and tributacaoPvendaSemImposto, which both hold a
     * Tributacao.
     */
    private final TypeAdapter<Tributacao> tributacaoAdapter;
    private final TypeAdapter<TributacaoIbs> tributacaoIbsAdapter;
    private final TypeAdapter<TributacaoCbs> tributacaoCbsAdapter;
    /**
     * A single list adapter handles politicasDescontoAcrescimoDisponiveis,
     * politicasComunsDisponiveis, politicasPrioritariasDisponiveis and
     * politicasPrioritariaGeralDisponiveis. Each read call builds a new list, so the four fields
     * never share a list object after reading.
     */
    private final TypeAdapter<List<PoliticaComercial>> politicasComerciaisAdapter;
    private final TypeAdapter<Promocao> promocaoAdapter;
    private final TypeAdapter<List<Promocao>> promocoesAdapter;
    private final TypeAdapter<PoliticaPrecoFixo> politicaPrecoFixoAdapter;
    private final TypeAdapter<List<PoliticaPrecoFixo>> politicasPrecoFixoAdapter;
    /**
     * Shared by estoquesDisponiveis and estoquesCustosDisponiveis; both are lists of Estoque
     * written by the same element adapter.
     */
    private final TypeAdapter<List<Estoque>> estoquesAdapter;
    private final TypeAdapter<FilialRetiraProduto> filialRetiraProdutoAdapter;
    private final TypeAdapter<List<FilialRetiraProduto>> filiaisRetiraProdutoAdapter;
    private final TypeAdapter<PoliticaOferta> politicaOfertaAdapter;
    /**
     * Shared by politicasOfertas and politicasOfertasDisponiveis.
     */
    private final TypeAdapter<List<PoliticaOferta>> politicasOfertaAdapter;
    /**
     * Shared by tipoDescontoComercialAplicado and tipoAcrescimoComercialAplicado.
     */
    private final TypeAdapter<TipoPoliticaComercial> tipoPoliticaComercialAdapter;
    private final TypeAdapter<PoliticaAtacado> politicaAtacadoAdapter;
    private final TypeAdapter<PedidoItemCustos> custosAdapter;
    private final TypeAdapter<PedidoItemComissoes> comissoesAdapter;
    private final TypeAdapter<PedidoItemImpostos> impostosAdapter;
    private final TypeAdapter<EstoqueUltEnt> estoqueUltEntAdapter;
    private final TypeAdapter<PedidoItemComissao.TipoComissao> tipoComissaoAdapter;
    private final TypeAdapter<PedidoItemApresentacao> apresentacaoAdapter;
    private final TypeAdapter<PedidoItemRecommendation> recommendationAdapter;
    private final TypeAdapter<List<EstoqueUltEnt>> estoquesUltEntAdapter;
    private final TypeAdapter<PedidoPrecoUtils.TipoSubstituicao> tipoSTAdapter;
    private final TypeAdapter<Message> alertaAdapter;
    /**
     * Declared as HashMap rather than Map because the constructor builds it with a
     * HashMapInstantiator, so read hands setAlertasProcessados a HashMap.
     */
    private final TypeAdapter<HashMap<Integer, Message>> alertasProcessadosAdapter;
    private final TypeAdapter<FormulaTabPreco> formulaTabPrecoAdapter;
    private final TypeAdapter<ItemCampanha > campanhaDescontoAdapter;
    private final TypeAdapter<CampanhaBrinde> campanhaBrindeAdapter;
    private final TypeAdapter<List<CampanhaBrinde>> campanhasBrindeAdapter;
    private final TypeAdapter<PedidoItemSugestao> pedidoItemSugestaoAdapter;
    private final TypeAdapter<OrderAuthorizationItem> requisicaoAutorizacaoAdapter;
    private final TypeAdapter<List<OrderAuthorizationItem>> requisicoesAutorizacaoAdapter;
    private final TypeAdapter<OrderAuthorizationDescItem> requisicaoAutorizacaoDescAdapter;
    private final TypeAdapter<PoliticaFlexDetalhes> politicaFlexDetalhesAdapter;
    private final TypeAdapter<ControleQuantidade> controleQuantidadeAdapter;
    private final TypeAdapter<Frete> freteAdapter;
    private final TypeAdapter<PedidoItem.ModoAplicacaoPromocao> modoAplicacaoPromocaoAdapter;
    private final TypeAdapter<TipoEntrega> tipoEntregaAdapter;
    /**
     * Dates are converted by whatever Date adapter the given Gson supplies, so the text format of
     * dataEntrega is set by the Gson configuration, not by this class.
     */
    private final TypeAdapter<Date> dataAdapter;
    private final TypeAdapter<OfertaDinamicaStatus> ofertaDinamicaStatusAdapter;
    private final TypeAdapter<ProdutoCota> produtoCotaAdapter;
    private final TypeAdapter<DocumentModel> documentoAdapter;
    /**
     * Declared as ArrayList, unlike the other collection adapters, matching the
     * ArrayListInstantiator it is built with and the ArrayList type handed to setFotosTrocaTV11.
     */
    private final TypeAdapter<ArrayList<DocumentModel>> fotosAdapter;

    /**
     * Resolves every delegate once, so read and write never query Gson again. Types that have a
     * generated adapter are looked up by that adapter's TYPE_TOKEN; the rest use a token built
     * from the class, and Gson's own factories decide how those are handled. If the Gson cannot
     * produce an adapter for any one of these types, getAdapter throws and construction fails as a
     * whole.
     */
    public PedidoItem$TypeAdapter(Gson gson) {
        this.gson = gson;
        // These locals are raw TypeToken variables, so each gson.getAdapter call on them returns
        // an unchecked TypeAdapter that is then assigned to the typed field below.
        TypeToken tipoTrocaToken = TypeToken.get(PedidoItem.TipoTroca.class);
        TypeToken tiposOrigemAlteracaoToken = TypeToken.get(PedidoItem.TiposOrigemAlteracao.class);
        TypeToken tipoPoliticaComercialToken = TypeToken.get(TipoPoliticaComercial.class);
        TypeToken politicaAtacadoToken = TypeToken.get(PoliticaAtacado.class);
        TypeToken tipoComissaoToken = TypeToken.get(PedidoItemComissao.TipoComissao.class);
        TypeToken recommendationToken = TypeToken.get(PedidoItemRecommendation.class);
        TypeToken tipoSTToken = TypeToken.get(PedidoPrecoUtils.TipoSubstituicao.class);
        TypeToken formulaTabPrecoToken = TypeToken.get(FormulaTabPreco.class);
        TypeToken requisicaoAutorizacaoDescToken = TypeToken.get(OrderAuthorizationDescItem.class);
        TypeToken controleQuantidadeToken = TypeToken.get(ControleQuantidade.class);
        TypeToken freteToken = TypeToken.get(Frete.class);
        TypeToken modoAplicacaoPromocaoToken = TypeToken.get(PedidoItem.ModoAplicacaoPromocao.class);
        TypeToken tipoEntregaToken = TypeToken.get(TipoEntrega.class);
        TypeToken dateToken = TypeToken.get(Date.class);
        TypeToken ofertaDinamicaStatusToken = TypeToken.get(OfertaDinamicaStatus.class);
        TypeToken produtoCotaToken = TypeToken.get(ProdutoCota.class);
        TypeToken documentoToken = TypeToken.get(DocumentModel.class);
        // Each ListTypeAdapter below is built from an element adapter assigned on an earlier line,
        // such as autorizacaoVendaAdapter here. Keep every wrapper after the element adapter it
        // wraps.
        this.autorizacaoVendaAdapter = gson.getAdapter(AutorizacaoVenda$TypeAdapter.TYPE_TOKEN);
        // The ListInstantiator supplies the new List that the wrapper fills element by element
        // while reading; on writing, the wrapper passes each element to autorizacaoVendaAdapter.
        this.autorizacoesVendaAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.autorizacaoVendaAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.tipoTrocaAdapter = gson.getAdapter(tipoTrocaToken);
        this.produtoAdapter = gson.getAdapter(ProdutoTypeAdapter.TYPE_TOKEN);
        this.embalagemAdapter = gson.getAdapter(ProdutoEmbalagem$TypeAdapter.TYPE_TOKEN);
        this.embalagensAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.embalagemAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.filialAdapter = gson.getAdapter(Filial$TypeAdapter.TYPE_TOKEN);
        this.politicaComercialAdapter = gson.getAdapter(PoliticaComercial$TypeAdapter.TYPE_TOKEN);
        this.origemAlteracaoAdapter = gson.getAdapter(tiposOrigemAlteracaoToken);
        this.tabPrecoAdapter = gson.getAdapter(TabPreco$TypeAdapter.TYPE_TOKEN);
        this.estoqueAdapter = gson.getAdapter(Estoque$TypeAdapter.TYPE_TOKEN);
        this.tributacaoAdapter = gson.getAdapter(Tributacao$TypeAdapter.TYPE_TOKEN);
        this.tributacaoIbsAdapter = gson.getAdapter(TributacaoIbs$TypeAdapter.TYPE_TOKEN);
        this.tributacaoCbsAdapter = gson.getAdapter(TributacaoCbs$TypeAdapter.TYPE_TOKEN);
        // Wraps politicaComercialAdapter from the line above; the same wrapper instance is used
        // for all four PoliticaComercial list keys.
        this.politicasComerciaisAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.politicaComercialAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.promocaoAdapter = gson.getAdapter(Promocao$TypeAdapter.TYPE_TOKEN);
        this.promocoesAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.promocaoAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.politicaPrecoFixoAdapter = gson.getAdapter(PoliticaPrecoFixo$TypeAdapter.TYPE_TOKEN);
        this.politicasPrecoFixoAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.politicaPrecoFixoAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        // Wraps estoqueAdapter, assigned earlier, so single Estoque values and Estoque list
        // elements are serialised the same way.
        this.estoquesAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.estoqueAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.filialRetiraProdutoAdapter = gson.getAdapter(FilialRetiraProduto$TypeAdapter.TYPE_TOKEN);
        this.filiaisRetiraProdutoAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.filialRetiraProdutoAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.politicaOfertaAdapter = gson.getAdapter(PoliticaOferta$TypeAdapter.TYPE_TOKEN);
        this.politicasOfertaAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.politicaOfertaAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.tipoPoliticaComercialAdapter = gson.getAdapter(tipoPoliticaComercialToken);
        this.politicaAtacadoAdapter = gson.getAdapter(politicaAtacadoToken);
        this.custosAdapter = gson.getAdapter(PedidoItemCustos$TypeAdapter.TYPE_TOKEN);
        this.comissoesAdapter = gson.getAdapter(PedidoItemComissoes$TypeAdapter.TYPE_TOKEN);
        this.impostosAdapter = gson.getAdapter(PedidoItemImpostos$TypeAdapter.TYPE_TOKEN);
        this.estoqueUltEntAdapter = gson.getAdapter(EstoqueUltEnt$TypeAdapter.TYPE_TOKEN);
        this.tipoComissaoAdapter = gson.getAdapter(tipoComissaoToken);
        this.apresentacaoAdapter = gson.getAdapter(PedidoItemApresentacao$TypeAdapter.TYPE_TOKEN);
        this.recommendationAdapter = gson.getAdapter(recommendationToken);
        this.estoquesUltEntAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.estoqueUltEntAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.tipoSTAdapter = gson.getAdapter(tipoSTToken);
        // The Message adapter is looked up through MessageAdapter.TYPE_TOKEN and is used only as
        // the value side of the alerts map built next.
        this.alertaAdapter = gson.getAdapter(MessageAdapter.TYPE_TOKEN);
        // Unlike the list wrappers, the map wrapper takes a key handler first, then the Message
        // value adapter.
        this.alertasProcessadosAdapter = new com.vimeo.stag.KnownTypeAdapters.MapTypeAdapter<>(com.vimeo.stag.KnownTypeAdapters.INTEGER, this.alertaAdapter, new com.vimeo.stag.KnownTypeAdapters.HashMapInstantiator<>());
        this.formulaTabPrecoAdapter = gson.getAdapter(formulaTabPrecoToken);
        this.campanhaDescontoAdapter = gson.getAdapter(ItemCampanha$TypeAdapter.TYPE_TOKEN);
        this.campanhaBrindeAdapter = gson.getAdapter(CampanhaBrinde$TypeAdapter.TYPE_TOKEN);
        this.campanhasBrindeAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.campanhaBrindeAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.pedidoItemSugestaoAdapter = gson.getAdapter(PedidoItemSugestao$TypeAdapter.TYPE_TOKEN);
        this.requisicaoAutorizacaoAdapter = gson.getAdapter(OrderAuthorizationItem$TypeAdapter.TYPE_TOKEN);
        this.requisicoesAutorizacaoAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.requisicaoAutorizacaoAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
        this.requisicaoAutorizacaoDescAdapter = gson.getAdapter(requisicaoAutorizacaoDescToken);
        this.politicaFlexDetalhesAdapter = gson.getAdapter(PoliticaFlexDetalhes$TypeAdapter.TYPE_TOKEN);
        this.controleQuantidadeAdapter = gson.getAdapter(controleQuantidadeToken);
        this.freteAdapter = gson.getAdapter(freteToken);
        this.modoAplicacaoPromocaoAdapter = gson.getAdapter(modoAplicacaoPromocaoToken);
        this.tipoEntregaAdapter = gson.getAdapter(tipoEntregaToken);
        this.dataAdapter = gson.getAdapter(dateToken);
        this.ofertaDinamicaStatusAdapter = gson.getAdapter(ofertaDinamicaStatusToken);
        this.produtoCotaAdapter = gson.getAdapter(produtoCotaToken);
        this.documentoAdapter = gson.getAdapter(documentoToken);
        // ArrayListInstantiator makes the wrapper produce an ArrayList<DocumentModel>, matching
        // the fotosAdapter field; every other list wrapper here uses ListInstantiator.
        this.fotosAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(this.documentoAdapter, new com.vimeo.stag.KnownTypeAdapters.ArrayListInstantiator<>());
    }

    /**
     * Builds one PedidoItem from the reader's current value. A JSON null or any value that is not
     * an object produces null rather than an exception. For an object, every known key is passed
     * to its setter in the order the keys appear, unknown keys are skipped, and any key that is
     * absent leaves the field as PedidoItem's constructor set it.
     */
    @Override
    public PedidoItem read(JsonReader reader) throws IOException {
        // Peeking first lets the method choose a branch without consuming anything, so each branch
        // can consume exactly one whole value.
        JsonToken nextToken = reader.peek();
        if (JsonToken.NULL == nextToken) {
            // nextNull consumes the null token; returning without it would leave the token for the
            // caller's next read.
            reader.nextNull();
            return null;
        } else if (JsonToken.BEGIN_OBJECT != nextToken) {
            // A non-object value is consumed in full and dropped: for "[1,2]" or "\"abc\"" this
            // branch returns null and leaves the reader after that value, so an enclosing object
            // or array keeps reading normally.
            reader.skipValue();
            return null;
        } else {
            reader.beginObject();
            // The item is created before any key is read, so a field whose key is missing, such as
            // "{}" with no keys at all, keeps the value left by PedidoItem's constructor and field
            // initialisers.
            PedidoItem item = new PedidoItem();

            // Reads until the object's closing brace, so key order in the input does not matter. A
            // repeated key calls its setter again and the later value wins:
            // {"sequencia":1,"sequencia":2} leaves sequencia at 2.
            while(reader.hasNext()) {
                String name = reader.nextName();
                // The switch compares exact, case-sensitive strings; a key such as "PrecoVenda"
                // matches no case and is skipped by the default branch.
                switch(name) {
                    case "pedidoItemId":
                        // Strings go through Gson's built-in STRING adapter.
                        item.setPedidoItemId(TypeAdapters.STRING.read(reader));
                        break;
                    case "numeroCasasDecimais":
                        // Primitive ints, doubles and booleans use the KnownTypeAdapters primitive
                        // helpers. The second argument is the field's present value on the fresh
                        // item, which is whatever PedidoItem's constructor left there.
                        item.setNumeroCasasDecimais(com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, item.getNumeroCasasDecimais()));
                        break;
                    case "origemAlteracaoValor":
                        item.setOrigemAlteracaoValor(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getOrigemAlteracaoValor()));
                        break;
                    case "possuiPoliticaPrecoFixo":
                        // Boolean flags follow the same pattern as the numeric primitives: the
                        // helper receives the reader and the flag's current value, and the result
                        // goes to the setter.
                        item.setPossuiPoliticaPrecoFixo(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPossuiPoliticaPrecoFixo()));
                        break;
                    case "possuiPoliticaEstoquePromocional":
                        item.setPossuiPoliticaEstoquePromocional(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPossuiPoliticaEstoquePromocional()));
                        break;
                    case "inseridoViaGrade":
                        item.setInseridoViaGrade(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isInseridoViaGrade()));
                        break;
                    case "inseridoPedido":
                        item.setInseridoPedido(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isInseridoPedido()));
                        break;
                    case "bonificado":
                        item.setBonificado(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isBonificado()));
                        break;
                    case "autorizacoesVendaDisponiveis":
                        // List keys go through their wrapper adapter, which returns a new list
                        // built with ListInstantiator.
                        item.setAutorizacoesVendaDisponiveis(this.autorizacoesVendaAdapter.read(reader));
                        break;
                    case "autorizacaoVenda":
                        item.setAutorizacaoVenda(this.autorizacaoVendaAdapter.read(reader));
                        break;
                    case "tipoTroca":
                        item.setTipoTroca(this.tipoTrocaAdapter.read(reader));
                        break;
                    case "produto":
                        item.setProduto(this.produtoAdapter.read(reader));
                        break;
                    case "embalagensDisponiveis":
                        item.setEmbalagensDisponiveis(this.embalagensAdapter.read(reader));
                        break;
                    case "embalagem":
                        item.setEmbalagem(this.embalagemAdapter.read(reader));
                        break;
                    case "filialRetira":
                        item.setFilialRetira(this.filialAdapter.read(reader));
                        break;
                    case "sequencia":
                        // sequencia is an int and is read like numeroCasasDecimais, through the
                        // primitive int helper.
                        item.setSequencia(com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, item.getSequencia()));
                        break;
                    case "precoVenda":
                        item.setPrecoVenda(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoVenda()));
                        break;
                    case "precoTabela":
                        item.setPrecoTabela(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoTabela()));
                        break;
                    case "precoOfertaDinamicaBase":
                        item.setPrecoOfertaDinamicaBase(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoOfertaDinamicaBase()));
                        break;
                    case "percOfertaDinamicaBase":
                        item.setPercOfertaDinamicaBase(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercOfertaDinamicaBase()));
                        break;
                    case "percIncentivoBase":
                        item.setPercIncentivoBase(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercIncentivoBase()));
                        break;
                    case "precoIncentivoBase":
                        item.setPrecoIncentivoBase(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoIncentivoBase()));
                        break;
                    case "politicaIncentivo":
                        item.setPoliticaIncentivo(this.politicaComercialAdapter.read(reader));
                        break;
                    case "contemItemRestrito":
                        item.setContemItemRestrito(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isContemItemRestrito()));
                        break;
                    case "quantidade":
                        item.setQuantidade(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getQuantidade()));
                        break;
                    case "precoAtacadoVarejo":
                        // precoAtacadoVarejo is read with the boxed DOUBLE adapter instead of the
                        // primitive helper, and no present value is passed in. write omits this
                        // key when the field is null, so an absent key and a null field match.
                        item.setPrecoAtacadoVarejo(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "fatorEmbalagem":
                        item.setFatorEmbalagem(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getFatorEmbalagem()));
                        break;
                    case "fatorEmbalagemPreco":
                        item.setFatorEmbalagemPreco(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getFatorEmbalagemPreco()));
                        break;
                    case "valorPrecoFixo":
                        // valorPrecoFixo is another boxed Double field and follows the same read
                        // and write pattern as precoAtacadoVarejo.
                        item.setValorPrecoFixo(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "precoOriginal":
                        item.setPrecoOriginal(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoOriginal()));
                        break;
                    case "precoAposDescontos":
                        item.setPrecoAposDescontos(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoAposDescontos()));
                        break;
                    case "precoBaseContaCorrente":
                        item.setPrecoBaseContaCorrente(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoBaseContaCorrente()));
                        break;
                    case "precoVendaInformado":
                        item.setPrecoVendaInformado(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "origemAlteracao":
                        item.setOrigemAlteracao(this.origemAlteracaoAdapter.read(reader));
                        break;
                    case "tabPreco":
                        item.setTabPreco(this.tabPrecoAdapter.read(reader));
                        break;
                    case "estoque":
                        item.setEstoque(this.estoqueAdapter.read(reader));
                        break;
                    case "tributacao":
                        item.setTributacao(this.tributacaoAdapter.read(reader));
                        break;
                    case "tributacaoIbs":
                        item.setTributacaoIbs(this.tributacaoIbsAdapter.read(reader));
                        break;
                    case "tributacaoCbs":
                        item.setTributacaoCbs(this.tributacaoCbsAdapter.read(reader));
                        break;
                    case "politicasDescontoAcrescimoDisponiveis":
                        // The four PoliticaComercial list keys here all go through
                        // politicasComerciaisAdapter; each call returns its own list, which goes
                        // into its own field.
                        item.setPoliticasDescontoAcrescimoDisponiveis(this.politicasComerciaisAdapter.read(reader));
                        break;
                    case "politicasComunsDisponiveis":
                        item.setPoliticasComunsDisponiveis(this.politicasComerciaisAdapter.read(reader));
                        break;
                    case "politicasPrioritariasDisponiveis":
                        item.setPoliticasPrioritariasDisponiveis(this.politicasComerciaisAdapter.read(reader));
                        break;
                    case "politicasPrioritariaGeralDisponiveis":
                        item.setPoliticasPrioritariaGeralDisponiveis(this.politicasComerciaisAdapter.read(reader));
                        break;
                    case "codPromo":
                        // codPromo is a primitive int, so write always emits it, even when it is
                        // 0.
                        item.setCodPromo(com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, item.getCodPromo()));
                        break;
                    case "promocoesDisponiveis":
                        item.setPromocoesDisponiveis(this.promocoesAdapter.read(reader));
                        break;
                    case "politicasPrecoFixoDisponiveis":
                        item.setPoliticasPrecoFixoDisponiveis(this.politicasPrecoFixoAdapter.read(reader));
                        break;
                    case "estoquesDisponiveis":
                        item.setEstoquesDisponiveis(this.estoquesAdapter.read(reader));
                        break;
                    case "pesoPeca":
                        item.setPesoPeca(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPesoPeca()));
                        break;
                    case "pesoBrutoMaster":
                        item.setPesoBrutoMaster(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPesoBrutoMaster()));
                        break;
                    case "filiaisRetiraDisponiveis":
                        item.setFiliaisRetiraDisponiveis(this.filiaisRetiraProdutoAdapter.read(reader));
                        break;
                    case "algumaFilialRetiraPossuiEstoque":
                        item.setAlgumaFilialRetiraPossuiEstoque(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isAlgumaFilialRetiraPossuiEstoque()));
                        break;
                    case "politicaPrecoFixo":
                        item.setPoliticaPrecoFixo(this.politicaPrecoFixoAdapter.read(reader));
                        break;
                    case "politicaComercialDesconto":
                        item.setPoliticaComercialDesconto(this.politicaComercialAdapter.read(reader));
                        break;
                    case "politicaComercialAcrescimo":
                        item.setPoliticaComercialAcrescimo(this.politicaComercialAdapter.read(reader));
                        break;
                    case "politicaComercialDescontoContaCorrenteRCA":
                        item.setPoliticaComercialDescontoContaCorrenteRCA(this.politicaComercialAdapter.read(reader));
                        break;
                    case "politicaComercialAcrescimoContaCorrenteRCA":
                        item.setPoliticaComercialAcrescimoContaCorrenteRCA(this.politicaComercialAdapter.read(reader));
                        break;
                    case "politicasOfertas":
                        item.setPoliticasOfertas(this.politicasOfertaAdapter.read(reader));
                        break;
                    case "tipoDescontoComercialAplicado":
                        item.setTipoDescontoComercialAplicado(this.tipoPoliticaComercialAdapter.read(reader));
                        break;
                    case "tipoAcrescimoComercialAplicado":
                        item.setTipoAcrescimoComercialAplicado(this.tipoPoliticaComercialAdapter.read(reader));
                        break;
                    case "possuiPoliticasDescontoQuantidade":
                        item.setPossuiPoliticasDescontoQuantidade(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPossuiPoliticasDescontoQuantidade()));
                        break;
                    case "possuiPoliticasFaixaValor":
                        item.setPossuiPoliticasFaixaValor(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPossuiPoliticasFaixaValor()));
                        break;
                    case "utilizaPrecoAtacado":
                        item.setUtilizaPrecoAtacado(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isUtilizaPrecoAtacado()));
                        break;
                    case "politicaAtacado":
                        item.setPoliticaAtacado(this.politicaAtacadoAdapter.read(reader));
                        break;
                    case "custo":
                        item.setCusto(this.custosAdapter.read(reader));
                        break;
                    case "comissoes":
                        item.setComissoes(this.comissoesAdapter.read(reader));
                        break;
                    case "multiplo":
                        // multiplo is a boxed Double, read with DOUBLE and omitted on write when
                        // it is null.
                        item.setMultiplo(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "possuiPoliticaPrecoFixoPorEmbalagem":
                        item.setPossuiPoliticaPrecoFixoPorEmbalagem(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPossuiPoliticaPrecoFixoPorEmbalagem()));
                        break;
                    case "quantidadePecas":
                        item.setQuantidadePecas(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getQuantidadePecas()));
                        break;
                    case "quantidadeCaixas":
                        item.setQuantidadeCaixas(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getQuantidadeCaixas()));
                        break;
                    case "quantidadeInformada":
                        item.setQuantidadeInformada(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getQuantidadeInformada()));
                        break;
                    case "quantidadeSugerida":
                        item.setQuantidadeSugerida(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "impostos":
                        item.setImpostos(this.impostosAdapter.read(reader));
                        break;
                    case "estoqueUltEnt":
                        item.setEstoqueUltEnt(this.estoqueUltEntAdapter.read(reader));
                        break;
                    case "valorAcrescimoPlanoPagamento":
                        item.setValorAcrescimoPlanoPagamento(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getValorAcrescimoPlanoPagamento()));
                        break;
                    case "percentualFlexMaxDesconto":
                        item.setPercentualFlexMaxDesconto(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercentualFlexMaxDesconto()));
                        break;
                    case "percentualFlexMaxAcrescimo":
                        item.setPercentualFlexMaxAcrescimo(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercentualFlexMaxAcrescimo()));
                        break;
                    case "comissao":
                        item.setComissao(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getComissao()));
                        break;
                    case "comissaoInicial":
                        item.setComissaoInicial(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getComissaoInicial()));
                        break;
                    case "tipoComissao":
                        item.setTipoComissao(this.tipoComissaoAdapter.read(reader));
                        break;
                    case "numComissaoAplicada":
                        // numComissaoAplicada is a boxed Integer read with INTEGER, unlike the
                        // primitive int fields, so it can stay null and write omits it in that
                        // case.
                        item.setNumComissaoAplicada(com.vimeo.stag.KnownTypeAdapters.INTEGER.read(reader));
                        break;
                    case "estoquesDisponivel":
                        item.setEstoquesDisponivel(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getEstoquesDisponivel()));
                        break;
                    case "apresentacao":
                        item.setApresentacao(this.apresentacaoAdapter.read(reader));
                        break;
                    case "recommendation":
                        item.setRecommendation(this.recommendationAdapter.read(reader));
                        break;
                    case "estoquesUltEntDispovenis":
                        // The key string here must stay spelled exactly as in write,
                        // estoquesUltEntDispovenis, or the list written there would be skipped by
                        // the default branch here.
                        item.setEstoquesUltEntDispovenis(this.estoquesUltEntAdapter.read(reader));
                        break;
                    case "percentualDescontoInformado":
                        item.setPercentualDescontoInformado(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercentualDescontoInformado()));
                        break;
                    case "percentualDescontoInformadoManual":
                        item.setPercentualDescontoInformadoManual(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercentualDescontoInformadoManual()));
                        break;
                    case "descontoAplicadoOferta":
                        item.setDescontoAplicadoOferta(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isDescontoAplicadoOferta()));
                        break;
                    case "tipoST":
                        item.setTipoST(this.tipoSTAdapter.read(reader));
                        break;
                    case "precoTabelaInformado":
                        item.setPrecoTabelaInformado(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoTabelaInformado()));
                        break;
                    case "alertasProcessados":
                        // The alerts map is keyed by Integer. Its values go through the Message
                        // adapter obtained from MessageAdapter.TYPE_TOKEN.
                        item.setAlertasProcessados(this.alertasProcessadosAdapter.read(reader));
                        break;
                     // formulaLucratividade is held as a plain String, unlike formulaTabPreco just
                     // below, which has its own FormulaTabPreco adapter.
                     case "formulaLucratividade":
                         item.setFormulaLucratividade(TypeAdapters.STRING.read(reader));
                        break;
                    case "formulaTabPreco":
                        item.setFormulaTabPreco(this.formulaTabPrecoAdapter.read(reader));
                        break;
                    case "precotabelaSemImpostos":
                        // The key is "precotabelaSemImpostos" with a lower-case t; an input key
                        // "precoTabelaSemImpostos" matches no case, is skipped, and leaves the
                        // field as the constructor set it.
                        item.setPrecotabelaSemImpostos(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "possuiaPoliticaBaseDebCredRca":
                        item.setPossuiaPoliticaBaseDebCredRca(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPossuiaPoliticaBaseDebCredRca()));
                        break;
                    case "campanhaDesconto":
                        item.setCampanhaDesconto(this.campanhaDescontoAdapter.read(reader));
                        break;
                    case "campanhasBrindeDisponiveis":
                        item.setCampanhasBrindeDisponiveis(this.campanhasBrindeAdapter.read(reader));
                        break;
                    case "politicasOfertasDisponiveis":
                        item.setPoliticasOfertasDisponiveis(this.politicasOfertaAdapter.read(reader));
                        break;
                    case "estoquesCustosDisponiveis":
                        // estoquesCustosDisponiveis reuses the Estoque list adapter from
                        // estoquesDisponiveis, so both lists share one element format.
                        item.setEstoquesCustosDisponiveis(this.estoquesAdapter.read(reader));
                        break;
                    case "valorContaCorrente":
                        item.setValorContaCorrente(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getValorContaCorrente()));
                        break;
                    case "percContaCorrente":
                        item.setPercContaCorrente(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercContaCorrente()));
                        break;
                    case "precoPreCalculadoComST":
                        item.setPrecoPreCalculadoComST(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPrecoPreCalculadoComST()));
                        break;
                    case "pedidoItemSugestao":
                        item.setPedidoItemSugestao(this.pedidoItemSugestaoAdapter.read(reader));
                        break;
                    case "precoBase":
                        item.setPrecoBase(com.vimeo.stag.KnownTypeAdapters.DOUBLE.read(reader));
                        break;
                    case "precoBasePossuiDesconto":
                        item.setPrecoBasePossuiDesconto(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPrecoBasePossuiDesconto()));
                        break;
                    case "precoBaseCalculado":
                        item.setPrecoBaseCalculado(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isPrecoBaseCalculado()));
                        break;
                    case "descontoPoliticaMatriz":
                        item.setDescontoPoliticaMatriz(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getDescontoPoliticaMatriz()));
                        break;
                    case "requisicoesAutorizacao":
                        // requisicoesAutorizacao is a list of OrderAuthorizationItem built by
                        // requisicoesAutorizacaoAdapter, while requisicaoAutorizacaoDesc below is
                        // a single OrderAuthorizationDescItem with its own adapter.
                        item.setRequisicoesAutorizacao(this.requisicoesAutorizacaoAdapter.read(reader));
                        break;
                    case "requisicaoAutorizacaoDesc":
                        item.setRequisicaoAutorizacaoDesc(this.requisicaoAutorizacaoDescAdapter.read(reader));
                        break;
                    case "politicaFlexDetalhes":
                        item.setPoliticaFlexDetalhes(this.politicaFlexDetalhesAdapter.read(reader));
                        break;
                    case "politicaComercial":
                        item.setPoliticaComercial(this.politicaComercialAdapter.read(reader));
                        break;
                    case "custoReal":
                        item.setCustoReal(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getCustoReal()));
                        break;
                    case "custoFinanceiro":
                        item.setCustoFinanceiro(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getCustoFinanceiro()));
                        break;
                    case "custoFinSemST":
                        item.setCustoFinSemST(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getCustoFinSemST()));
                        break;
                    case "precoBaseRestricaoAcrescimoPrecos":
                        item.setPrecoBaseRestricaoAcrescimoPrecos(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoBaseRestricaoAcrescimoPrecos()));
                        break;
                    case "precoBaseRestricaoDescontoPrecos":
                        item.setPrecoBaseRestricaoDescontoPrecos(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPrecoBaseRestricaoDescontoPrecos()));
                        break;
                    case "promocao":
                        item.setPromocao(this.promocaoAdapter.read(reader));
                        break;
                    case "tributacaoPvendaSemImposto":
                        // tributacaoPvendaSemImposto uses the same Tributacao adapter as the
                        // tributacao key.
                        item.setTributacaoPvendaSemImposto(this.tributacaoAdapter.read(reader));
                        break;
                    case "percLucratividade":
                        item.setPercLucratividade(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercLucratividade()));
                        break;
                    case "valorLucratividade":
                        item.setValorLucratividade(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getValorLucratividade()));
                        break;
                    case "percLucratividadeTabela":
                        item.setPercLucratividadeTabela(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getPercLucratividadeTabela()));
                        break;
                    case "valorLucratividadeTabela":
                        item.setValorLucratividadeTabela(com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, item.getValorLucratividadeTabela()));
                        break;
                    case "controleQuantidade":
                        item.setControleQuantidade(this.controleQuantidadeAdapter.read(reader));
                        break;
                    case "embalagemAlterada":
                        item.setEmbalagemAlterada(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isEmbalagemAlterada()));
                        break;
                    case "frete":
                        item.setFrete(this.freteAdapter.read(reader));
                        break;
                    case "modoAplicacaoPromocao":
                        item.setModoAplicacaoPromocao(this.modoAplicacaoPromocaoAdapter.read(reader));
                        break;
                    case "tipoEntrega":
                        item.setTipoEntrega(this.tipoEntregaAdapter.read(reader));
                        break;
                    case "dataEntrega":
                        // dataEntrega is parsed by the Gson-supplied Date adapter, so it must use
                        // the text format that Gson is configured to read.
                        item.setDataEntrega(this.dataAdapter.read(reader));
                        break;
                    case "numPedCliente":
                        item.setNumPedCliente(TypeAdapters.STRING.read(reader));
                        break;
                    case "autorizacaoDesc":
                        item.setAutorizacaoDesc(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isAutorizacaoDesc()));
                        break;
                    case "utilizaSaldoOferta":
                        item.setUtilizaSaldoOferta(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isUtilizaSaldoOferta()));
                        break;
                    case "ofertaDinamica":
                        item.setOfertaDinamica(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isOfertaDinamica()));
                        break;
                    case "ofertaDinamicaStatus":
                        item.setOfertaDinamicaStatus(this.ofertaDinamicaStatusAdapter.read(reader));
                        break;
                    case "produtoCota":
                        item.setProdutoCota(this.produtoCotaAdapter.read(reader));
                        break;
                    case "fotosTrocaTV11":
                        // fotosTrocaTV11 is read into an ArrayList of DocumentModel through
                        // fotosAdapter.
                        item.setFotosTrocaTV11(this.fotosAdapter.read(reader));
                        break;
                    case "ignorarDescontoPoliticaOfertaAplicadaAutomaticamente":
                        item.setIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente()));
                        break;
                    case "debitarCCSupervisorProduto":
                        item.setDebitarCCSupervisorProduto(com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, item.isDebitarCCSupervisorProduto()));
                        break;
                    case "motivoTroca":
                        item.setMotivoTroca(TypeAdapters.STRING.read(reader));
                        break;
                    case "codBrindePed":
                        // codBrindePed is a boxed Integer, read with INTEGER and written only when
                        // it is non-null.
                        item.setCodBrindePed(com.vimeo.stag.KnownTypeAdapters.INTEGER.read(reader));
                        break;
                    default:
                        // skipValue consumes the whole value, nested objects and arrays included,
                        // so for {"extra":{"a":[1,2]},"quantidade":3} the reader next lands on
                        // "quantidade". Without it the next nextName call would hit a value token
                        // instead of a name.
                        reader.skipValue();
                }
            }

            // Consumes the closing brace; without it an enclosing array or object would still see
            // this object as open and the caller's next read would fail.
            reader.endObject();
            return item;
        }
    }

    /**
     * Writes one PedidoItem as a JSON object with keys in a fixed order. Primitive fields always
     * appear, even when they hold 0 or false. Reference fields, including boxed Double and Integer
     * fields, appear only when non-null, so a null field comes back after read only if
     * PedidoItem's constructor also leaves it null.
     */
    @Override
    public void write(JsonWriter writer, PedidoItem value) throws IOException {
        if (value == null) {
            // A null item becomes a JSON null, which read turns back into null.
            writer.nullValue();
        } else {
            writer.beginObject();
            // pedidoItemId and the other String fields are written only when non-null; read then
            // leaves an absent key at its constructor value.
            if (value.getPedidoItemId() != null) {
                writer.name("pedidoItemId");
                TypeAdapters.STRING.write(writer, value.getPedidoItemId());
            }

            writer.name("numeroCasasDecimais");
            // int fields are widened to long for JsonWriter.value(long); a numeroCasasDecimais of
            // 2 is written as 2.
            writer.value((long)value.getNumeroCasasDecimais());
            writer.name("origemAlteracaoValor");
            // Primitive doubles go straight to JsonWriter.value(double). JsonWriter rejects NaN
            // and infinite values unless it is lenient, so such a value in any of these fields
            // makes write throw after part of the object has been emitted.
            writer.value(value.getOrigemAlteracaoValor());
            writer.name("possuiPoliticaPrecoFixo");
            // Boolean flags are always written, so false is sent explicitly instead of being left
            // out.
            writer.value(value.isPossuiPoliticaPrecoFixo());
            writer.name("possuiPoliticaEstoquePromocional");
            writer.value(value.isPossuiPoliticaEstoquePromocional());
            writer.name("inseridoViaGrade");
            writer.value(value.isInseridoViaGrade());
            writer.name("inseridoPedido");
            writer.value(value.isInseridoPedido());
            writer.name("bonificado");
            writer.value(value.isBonificado());
            // Null lists are left out, while an empty list is still written as []. The two cases
            // stay distinct on the way back in: [] is read as an empty list, and a missing key is
            // never passed to the setter.
            if (value.getAutorizacoesVendaDisponiveis() != null) {
                writer.name("autorizacoesVendaDisponiveis");
                this.autorizacoesVendaAdapter.write(writer, value.getAutorizacoesVendaDisponiveis());
            }

            if (value.getAutorizacaoVenda() != null) {
                writer.name("autorizacaoVenda");
                this.autorizacaoVendaAdapter.write(writer, value.getAutorizacaoVenda());
            }

            if (value.getTipoTroca() != null) {
                writer.name("tipoTroca");
                this.tipoTrocaAdapter.write(writer, value.getTipoTroca());
            }

            // Nested objects are handed to their delegate adapter after the key name, and each
            // delegate writes exactly one value for that name.
            if (value.getProduto() != null) {
                writer.name("produto");
                this.produtoAdapter.write(writer, value.getProduto());
            }

            if (value.getEmbalagensDisponiveis() != null) {
                writer.name("embalagensDisponiveis");
                this.embalagensAdapter.write(writer, value.getEmbalagensDisponiveis());
            }

            if (value.getEmbalagem() != null) {
                writer.name("embalagem");
                this.embalagemAdapter.write(writer, value.getEmbalagem());
            }

            if (value.getFilialRetira() != null) {
                writer.name("filialRetira");
                this.filialAdapter.write(writer, value.getFilialRetira());
            }

            writer.name("sequencia");
            // sequencia is widened to long like numeroCasasDecimais.
            writer.value((long)value.getSequencia());
            writer.name("precoVenda");
            writer.value(value.getPrecoVenda());
            writer.name("precoTabela");
            writer.value(value.getPrecoTabela());
            writer.name("precoOfertaDinamicaBase");
            writer.value(value.getPrecoOfertaDinamicaBase());
            writer.name("percOfertaDinamicaBase");
            writer.value(value.getPercOfertaDinamicaBase());
            writer.name("percIncentivoBase");
            writer.value(value.getPercIncentivoBase());
            writer.name("precoIncentivoBase");
            writer.value(value.getPrecoIncentivoBase());
            if (value.getPoliticaIncentivo() != null) {
                writer.name("politicaIncentivo");
                this.politicaComercialAdapter.write(writer, value.getPoliticaIncentivo());
            }

            writer.name("contemItemRestrito");
            writer.value(value.isContemItemRestrito());
            writer.name("quantidade");
            writer.value(value.getQuantidade());
            // Boxed Doubles separate null from zero: a null precoAtacadoVarejo writes no key,
            // while 0.0 writes "precoAtacadoVarejo":0.0.
            if (value.getPrecoAtacadoVarejo() != null) {
                writer.name("precoAtacadoVarejo");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getPrecoAtacadoVarejo());
            }

            writer.name("fatorEmbalagem");
            writer.value(value.getFatorEmbalagem());
            writer.name("fatorEmbalagemPreco");
            writer.value(value.getFatorEmbalagemPreco());
            if (value.getValorPrecoFixo() != null) {
                writer.name("valorPrecoFixo");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getValorPrecoFixo());
            }

            writer.name("precoOriginal");
            writer.value(value.getPrecoOriginal());
            writer.name("precoAposDescontos");
            writer.value(value.getPrecoAposDescontos());
            writer.name("precoBaseContaCorrente");
            writer.value(value.getPrecoBaseContaCorrente());
            if (value.getPrecoVendaInformado() != null) {
                writer.name("precoVendaInformado");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getPrecoVendaInformado());
            }

            if (value.getOrigemAlteracao() != null) {
                writer.name("origemAlteracao");
                this.origemAlteracaoAdapter.write(writer, value.getOrigemAlteracao());
            }

            if (value.getTabPreco() != null) {
                writer.name("tabPreco");
                this.tabPrecoAdapter.write(writer, value.getTabPreco());
            }

            if (value.getEstoque() != null) {
                writer.name("estoque");
                this.estoqueAdapter.write(writer, value.getEstoque());
            }

            // The three tax objects tributacao, tributacaoIbs and tributacaoCbs each use their own
            // adapter and are each left out when null.
            if (value.getTributacao() != null) {
                writer.name("tributacao");
                this.tributacaoAdapter.write(writer, value.getTributacao());
            }

            if (value.getTributacaoIbs() != null) {
                writer.name("tributacaoIbs");
                this.tributacaoIbsAdapter.write(writer, value.getTributacaoIbs());
            }
            if (value.getTributacaoCbs() != null) {
                writer.name("tributacaoCbs");
                this.tributacaoCbsAdapter.write(writer, value.getTributacaoCbs());
            }

            // The four PoliticaComercial lists are written through the shared wrapper, each one
            // only when it is non-null.
            if (value.getPoliticasDescontoAcrescimoDisponiveis() != null) {
                writer.name("politicasDescontoAcrescimoDisponiveis");
                this.politicasComerciaisAdapter.write(writer, value.getPoliticasDescontoAcrescimoDisponiveis());
            }

            if (value.getPoliticasComunsDisponiveis() != null) {
                writer.name("politicasComunsDisponiveis");
                this.politicasComerciaisAdapter.write(writer, value.getPoliticasComunsDisponiveis());
            }

            if (value.getPoliticasPrioritariasDisponiveis() != null) {
                writer.name("politicasPrioritariasDisponiveis");
                this.politicasComerciaisAdapter.write(writer, value.getPoliticasPrioritariasDisponiveis());
            }

            if (value.getPoliticasPrioritariaGeralDisponiveis() != null) {
                writer.name("politicasPrioritariaGeralDisponiveis");
                this.politicasComerciaisAdapter.write(writer, value.getPoliticasPrioritariaGeralDisponiveis());
            }

            writer.name("codPromo");
            // codPromo is widened to long and always written, like the other int fields.
            writer.value((long)value.getCodPromo());
            if (value.getPromocoesDisponiveis() != null) {
                writer.name("promocoesDisponiveis");
                this.promocoesAdapter.write(writer, value.getPromocoesDisponiveis());
            }

            if (value.getPoliticasPrecoFixoDisponiveis() != null) {
                writer.name("politicasPrecoFixoDisponiveis");
                this.politicasPrecoFixoAdapter.write(writer, value.getPoliticasPrecoFixoDisponiveis());
            }

            if (value.getEstoquesDisponiveis() != null) {
                writer.name("estoquesDisponiveis");
                this.estoquesAdapter.write(writer, value.getEstoquesDisponiveis());
            }

            writer.name("pesoPeca");
            writer.value(value.getPesoPeca());
            writer.name("pesoBrutoMaster");
            writer.value(value.getPesoBrutoMaster());
            if (value.getFiliaisRetiraDisponiveis() != null) {
                writer.name("filiaisRetiraDisponiveis");
                this.filiaisRetiraProdutoAdapter.write(writer, value.getFiliaisRetiraDisponiveis());
            }

            writer.name("algumaFilialRetiraPossuiEstoque");
            writer.value(value.isAlgumaFilialRetiraPossuiEstoque());
            if (value.getPoliticaPrecoFixo() != null) {
                writer.name("politicaPrecoFixo");
                this.politicaPrecoFixoAdapter.write(writer, value.getPoliticaPrecoFixo());
            }

            // Four PoliticaComercial fields in a row share politicaComercialAdapter; each is
            // written under its own key only when non-null.
            if (value.getPoliticaComercialDesconto() != null) {
                writer.name("politicaComercialDesconto");
                this.politicaComercialAdapter.write(writer, value.getPoliticaComercialDesconto());
            }

            if (value.getPoliticaComercialAcrescimo() != null) {
                writer.name("politicaComercialAcrescimo");
                this.politicaComercialAdapter.write(writer, value.getPoliticaComercialAcrescimo());
            }

            if (value.getPoliticaComercialDescontoContaCorrenteRCA() != null) {
                writer.name("politicaComercialDescontoContaCorrenteRCA");
                this.politicaComercialAdapter.write(writer, value.getPoliticaComercialDescontoContaCorrenteRCA());
            }

            if (value.getPoliticaComercialAcrescimoContaCorrenteRCA() != null) {
                writer.name("politicaComercialAcrescimoContaCorrenteRCA");
                this.politicaComercialAdapter.write(writer, value.getPoliticaComercialAcrescimoContaCorrenteRCA());
            }

            if (value.getPoliticasOfertas() != null) {
                writer.name("politicasOfertas");
                this.politicasOfertaAdapter.write(writer, value.getPoliticasOfertas());
            }

            if (value.getTipoDescontoComercialAplicado() != null) {
                writer.name("tipoDescontoComercialAplicado");
                this.tipoPoliticaComercialAdapter.write(writer, value.getTipoDescontoComercialAplicado());
            }

            if (value.getTipoAcrescimoComercialAplicado() != null) {
                writer.name("tipoAcrescimoComercialAplicado");
                this.tipoPoliticaComercialAdapter.write(writer, value.getTipoAcrescimoComercialAplicado());
            }

            writer.name("possuiPoliticasDescontoQuantidade");
            writer.value(value.isPossuiPoliticasDescontoQuantidade());
            writer.name("possuiPoliticasFaixaValor");
            writer.value(value.isPossuiPoliticasFaixaValor());
            writer.name("utilizaPrecoAtacado");
            writer.value(value.isUtilizaPrecoAtacado());
            if (value.getPoliticaAtacado() != null) {
                writer.name("politicaAtacado");
                this.politicaAtacadoAdapter.write(writer, value.getPoliticaAtacado());
            }

            if (value.getCusto() != null) {
                writer.name("custo");
                this.custosAdapter.write(writer, value.getCusto());
            }

            if (value.getComissoes() != null) {
                writer.name("comissoes");
                this.comissoesAdapter.write(writer, value.getComissoes());
            }

            // multiplo is a boxed Double written through DOUBLE only when non-null.
            if (value.getMultiplo() != null) {
                writer.name("multiplo");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getMultiplo());
            }

            writer.name("possuiPoliticaPrecoFixoPorEmbalagem");
            writer.value(value.isPossuiPoliticaPrecoFixoPorEmbalagem());
            writer.name("quantidadePecas");
            writer.value(value.getQuantidadePecas());
            writer.name("quantidadeCaixas");
            writer.value(value.getQuantidadeCaixas());
            writer.name("quantidadeInformada");
            writer.value(value.getQuantidadeInformada());
            if (value.getQuantidadeSugerida() != null) {
                writer.name("quantidadeSugerida");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getQuantidadeSugerida());
            }

            if (value.getImpostos() != null) {
                writer.name("impostos");
                this.impostosAdapter.write(writer, value.getImpostos());
            }

            if (value.getEstoqueUltEnt() != null) {
                writer.name("estoqueUltEnt");
                this.estoqueUltEntAdapter.write(writer, value.getEstoqueUltEnt());
            }

            writer.name("valorAcrescimoPlanoPagamento");
            writer.value(value.getValorAcrescimoPlanoPagamento());
            writer.name("percentualFlexMaxDesconto");
            writer.value(value.getPercentualFlexMaxDesconto());
            writer.name("percentualFlexMaxAcrescimo");
            writer.value(value.getPercentualFlexMaxAcrescimo());
            writer.name("comissao");
            writer.value(value.getComissao());
            writer.name("comissaoInicial");
            writer.value(value.getComissaoInicial());
            if (value.getTipoComissao() != null) {
                writer.name("tipoComissao");
                this.tipoComissaoAdapter.write(writer, value.getTipoComissao());
            }

            // numComissaoAplicada is a boxed Integer written through INTEGER only when non-null.
            if (value.getNumComissaoAplicada() != null) {
                writer.name("numComissaoAplicada");
                com.vimeo.stag.KnownTypeAdapters.INTEGER.write(writer, value.getNumComissaoAplicada());
            }

            writer.name("estoquesDisponivel");
            writer.value(value.getEstoquesDisponivel());
            if (value.getApresentacao() != null) {
                writer.name("apresentacao");
                this.apresentacaoAdapter.write(writer, value.getApresentacao());
            }

            if (value.getRecommendation() != null) {
                writer.name("recommendation");
                this.recommendationAdapter.write(writer, value.getRecommendation());
            }

            if (value.getEstoquesUltEntDispovenis() != null) {
                // Key spelled exactly as the case in read, so this list reads back into
                // setEstoquesUltEntDispovenis.
                writer.name("estoquesUltEntDispovenis");
                this.estoquesUltEntAdapter.write(writer, value.getEstoquesUltEntDispovenis());
            }

            writer.name("percentualDescontoInformado");
            writer.value(value.getPercentualDescontoInformado());
            writer.name("percentualDescontoInformadoManual");
            writer.value(value.getPercentualDescontoInformadoManual());
            writer.name("descontoAplicadoOferta");
            writer.value(value.isDescontoAplicadoOferta());
            if (value.getTipoST() != null) {
                writer.name("tipoST");
                this.tipoSTAdapter.write(writer, value.getTipoST());
            }

            writer.name("precoTabelaInformado");
            writer.value(value.getPrecoTabelaInformado());
            if (value.getAlertasProcessados() != null) {
                writer.name("alertasProcessados");
                // The alerts map goes through the Integer-key map adapter and is written only when
                // non-null.
                this.alertasProcessadosAdapter.write(writer, value.getAlertasProcessados());
            }

            if (value.getFormulaLucratividade() != null) {
                writer.name("formulaLucratividade");
                TypeAdapters.STRING.write(writer, value.getFormulaLucratividade());
            }

            if (value.getFormulaTabPreco() != null) {
                writer.name("formulaTabPreco");
                this.formulaTabPrecoAdapter.write(writer, value.getFormulaTabPreco());
            }

            if (value.getPrecotabelaSemImpostos() != null) {
                // Uses the same lower-case key "precotabelaSemImpostos" as the read case; the two
                // strings must change together.
                writer.name("precotabelaSemImpostos");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getPrecotabelaSemImpostos());
            }

            writer.name("possuiaPoliticaBaseDebCredRca");
            writer.value(value.isPossuiaPoliticaBaseDebCredRca());
            if (value.getCampanhaDesconto() != null) {
                writer.name("campanhaDesconto");
                this.campanhaDescontoAdapter.write(writer, value.getCampanhaDesconto());
            }

            if (value.getCampanhasBrindeDisponiveis() != null) {
                writer.name("campanhasBrindeDisponiveis");
                this.campanhasBrindeAdapter.write(writer, value.getCampanhasBrindeDisponiveis());
            }

            if (value.getPoliticasOfertasDisponiveis() != null) {
                writer.name("politicasOfertasDisponiveis");
                this.politicasOfertaAdapter.write(writer, value.getPoliticasOfertasDisponiveis());
            }

            if (value.getEstoquesCustosDisponiveis() != null) {
                writer.name("estoquesCustosDisponiveis");
                // estoquesCustosDisponiveis is written through the same Estoque list adapter as
                // estoquesDisponiveis.
                this.estoquesAdapter.write(writer, value.getEstoquesCustosDisponiveis());
            }

            writer.name("valorContaCorrente");
            writer.value(value.getValorContaCorrente());
            writer.name("percContaCorrente");
            writer.value(value.getPercContaCorrente());
            writer.name("precoPreCalculadoComST");
            writer.value(value.isPrecoPreCalculadoComST());
            if (value.getPedidoItemSugestao() != null) {
                writer.name("pedidoItemSugestao");
                this.pedidoItemSugestaoAdapter.write(writer, value.getPedidoItemSugestao());
            }

            if (value.getPrecoBase() != null) {
                writer.name("precoBase");
                com.vimeo.stag.KnownTypeAdapters.DOUBLE.write(writer, value.getPrecoBase());
            }

            writer.name("precoBasePossuiDesconto");
            writer.value(value.isPrecoBasePossuiDesconto());
            writer.name("precoBaseCalculado");
            writer.value(value.isPrecoBaseCalculado());
            writer.name("descontoPoliticaMatriz");
            writer.value(value.getDescontoPoliticaMatriz());
            if (value.getRequisicoesAutorizacao() != null) {
                writer.name("requisicoesAutorizacao");
                this.requisicoesAutorizacaoAdapter.write(writer, value.getRequisicoesAutorizacao());
            }

            if (value.getRequisicaoAutorizacaoDesc() != null) {
                writer.name("requisicaoAutorizacaoDesc");
                this.requisicaoAutorizacaoDescAdapter.write(writer, value.getRequisicaoAutorizacaoDesc());
            }

            if (value.getPoliticaFlexDetalhes() != null) {
                writer.name("politicaFlexDetalhes");
                this.politicaFlexDetalhesAdapter.write(writer, value.getPoliticaFlexDetalhes());
            }

            if (value.getPoliticaComercial() != null) {
                writer.name("politicaComercial");
                this.politicaComercialAdapter.write(writer, value.getPoliticaComercial());
            }

            writer.name("custoReal");
            writer.value(value.getCustoReal());
            writer.name("custoFinanceiro");
            writer.value(value.getCustoFinanceiro());
            writer.name("custoFinSemST");
            writer.value(value.getCustoFinSemST());
            writer.name("precoBaseRestricaoAcrescimoPrecos");
            writer.value(value.getPrecoBaseRestricaoAcrescimoPrecos());
            writer.name("precoBaseRestricaoDescontoPrecos");
            writer.value(value.getPrecoBaseRestricaoDescontoPrecos());
            if (value.getPromocao() != null) {
                writer.name("promocao");
                this.promocaoAdapter.write(writer, value.getPromocao());
            }

            if (value.getTributacaoPvendaSemImposto() != null) {
                writer.name("tributacaoPvendaSemImposto");
                // tributacaoPvendaSemImposto reuses the Tributacao adapter that tributacao uses.
                this.tributacaoAdapter.write(writer, value.getTributacaoPvendaSemImposto());
            }

            writer.name("percLucratividade");
            writer.value(value.getPercLucratividade());
            writer.name("valorLucratividade");
            writer.value(value.getValorLucratividade());
            writer.name("percLucratividadeTabela");
            writer.value(value.getPercLucratividadeTabela());
            writer.name("valorLucratividadeTabela");
            writer.value(value.getValorLucratividadeTabela());
            if (value.getControleQuantidade() != null) {
                writer.name("controleQuantidade");
                this.controleQuantidadeAdapter.write(writer, value.getControleQuantidade());
            }

            writer.name("embalagemAlterada");
            writer.value(value.isEmbalagemAlterada());
            if (value.getFrete() != null) {
                writer.name("frete");
                this.freteAdapter.write(writer, value.getFrete());
            }

            if (value.getModoAplicacaoPromocao() != null) {
                writer.name("modoAplicacaoPromocao");
                this.modoAplicacaoPromocaoAdapter.write(writer, value.getModoAplicacaoPromocao());
            }

            if (value.getTipoEntrega() != null) {
                writer.name("tipoEntrega");
                this.tipoEntregaAdapter.write(writer, value.getTipoEntrega());
            }

            if (value.getDataEntrega() != null) {
                writer.name("dataEntrega");
                // dataEntrega is written in whatever format the Gson-supplied Date adapter
                // produces, and read accepts the same format.
                this.dataAdapter.write(writer, value.getDataEntrega());
            }

            if (value.getNumPedCliente() != null) {
                writer.name("numPedCliente");
                TypeAdapters.STRING.write(writer, value.getNumPedCliente());
            }

            writer.name("autorizacaoDesc");
            writer.value(value.isAutorizacaoDesc());
            writer.name("utilizaSaldoOferta");
            writer.value(value.isUtilizaSaldoOferta());
            writer.name("ofertaDinamica");
            writer.value(value.isOfertaDinamica());
            if (value.getOfertaDinamicaStatus() != null) {
                writer.name("ofertaDinamicaStatus");
                this.ofertaDinamicaStatusAdapter.write(writer, value.getOfertaDinamicaStatus());
            }

            if (value.getProdutoCota() != null) {
                writer.name("produtoCota");
                this.produtoCotaAdapter.write(writer, value.getProdutoCota());
            }

            if (value.getFotosTrocaTV11() != null) {
                writer.name("fotosTrocaTV11");
                // The photo list is written through fotosAdapter only when it is non-null.
                this.fotosAdapter.write(writer, value.getFotosTrocaTV11());
            }

            writer.name("ignorarDescontoPoliticaOfertaAplicadaAutomaticamente");
            writer.value(value.isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente());
            writer.name("debitarCCSupervisorProduto");
            writer.value(value.isDebitarCCSupervisorProduto());
            if (value.getMotivoTroca() != null) {
                writer.name("motivoTroca");
                TypeAdapters.STRING.write(writer, value.getMotivoTroca());
            }

            if (value.getCodBrindePed() != null) {
                writer.name("codBrindePed");
                // codBrindePed is the last key emitted; it is left out when it is null.
                com.vimeo.stag.KnownTypeAdapters.INTEGER.write(writer, value.getCodBrindePed());
            }

            // Closes the object begun at the top of the method. Each name call above is followed
            // by exactly one value, which JsonWriter needs before it will accept the next name or
            // the closing brace.
            writer.endObject();
        }
    }
}
