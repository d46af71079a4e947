/*
 * Converts Pedido objects to and from JSON with Gson's streaming reader and writer, one named key
 * per field. The constructor asks the given Gson once for an adapter for each nested type and
 * keeps it in a final field. It also builds list and map adapters around those element adapters,
 * so read and write only reuse them. read accepts keys in any order, calls one setter per known
 * key and skips unknown keys. write emits keys in a fixed order, leaving out null references but
 * always writing the values that go through out.value. The two methods must use the same key
 * strings for a Pedido to survive a round trip.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageAdapter;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.ofertadinamica.OfertaDinamicaManager;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesPedido;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization$TypeAdapter;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;
import androidx.collection.ArrayMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * All fields are final and assigned in the constructor. read and write keep their working state in
 * locals and in the reader or writer they receive, so one instance serves any number of calls made
 * through the Gson it was built from.
 */
public final class Pedido$TypeAdapter extends TypeAdapter<Pedido> {

    /**
     * Token for Pedido itself, so code holding a Gson can look this adapter up by it, the same way
     * this constructor looks up nested adapters through constants such as
     * Filial$TypeAdapter.TYPE_TOKEN.
     */
    public static final TypeToken<Pedido> TYPE_TOKEN = TypeToken.get(Pedido.class);

    private final Gson gson;
    private final TypeAdapter<PedidoObservacao> observacoesTypeAdapter;
    /**
     * Adapter for ClienteEndereco. Despite its generic name, it is used only for the
     * enderecoEntrega key, in both read and write.
     */
    private final TypeAdapter<ClienteEndereco> adapter;
    private final TypeAdapter<Pedido.TipoConfeccao> tipoConfeccao;
    /**
     * Adapter for PedidoManagerBase.TipoOrigem, stored under an unrelated name. It serves the
     * opcoesSalvar key, so the type of that key is set here rather than by anything named after
     * it.
     */
    private final TypeAdapter<PedidoManagerBase.TipoOrigem> opcoesSalvartype;
    private final TypeAdapter<PedidoFlexivel> pedidoFlexivelTypeAdapter;
    /**
     * One Date adapter serves every date key: dataAbertura, data, dataEmissaoNF, the four
     * business-hours bounds and others. The JSON date form of all of them is therefore whatever
     * this Gson instance is configured with, and changing that configuration changes every date
     * key at once.
     */
    private final TypeAdapter<Date> dateTypeAdapter;
    private final TypeAdapter<ConfigAttributesPedido> configuracoesTypeAdapter;
    /**
     * Filial adapter shared by the filial, filialNF and filialRetira keys. filialListTypeAdapter
     * also wraps it, so the single-branch keys and the three branch lists all use one encoding.
     */
    private final TypeAdapter<Filial> filialTypeAdapter;
    private final TypeAdapter<List<Filial>> filialListTypeAdapter;
    /**
     * Plain string lists, used only for filiaisDisponiveisEmDiaUtil. That key therefore holds
     * strings, while the other filiais keys hold Filial objects.
     */
    private final TypeAdapter<List<String>> stringListTypeAdapter;
    private final TypeAdapter<TipoVenda> tipoVenda;
    private final TypeAdapter<Cobranca> cobrancaTypeAdapter;
    private final TypeAdapter<List<Cobranca>> cobrancaListTypeAdapter;
    /**
     * Cliente adapter reused for both the cliente and clienteTV8 keys, so both expect the same
     * object layout.
     */
    private final TypeAdapter<Cliente> clienteTypeAdapter;
    private final TypeAdapter<ClienteConsumidorFinal> clienteConsumidorFinalTypeAdapter;
    private final TypeAdapter<TipoEntrega> tipoEntregaTypeAdapter;
    private final TypeAdapter<List<TipoEntrega>> tipoEntregaListTypeAdapter;
    private final TypeAdapter<Vendedor> vendedorTypeAdapter;
    private final TypeAdapter<User> usuarioTypeAdapter;
    private final TypeAdapter<List<TipoVenda>> tipoVendaListTypeAdapter;
    /**
     * Plpag adapter reused for planoPagamento, planoPagamentoEtico and planoPagamentoGenerico.
     * plpagListTypeAdapter wraps it for the three matching Disponiveis lists.
     */
    private final TypeAdapter<Plpag> plpagTypeAdapter;
    private final TypeAdapter<List<Plpag>> plpagListTypeAdapter;
    /**
     * Shared by transportadoraDespacho and transportadoraRedespacho. fornecedorListTypeAdapter
     * wraps it for transportadorasDisponiveis.
     */
    private final TypeAdapter<Fornecedor> fornecedorTypeAdapter;
    private final TypeAdapter<List<Fornecedor>> fornecedorListTypeAdapter;
    private final TypeAdapter<Regiao> regiaoTypeAdapter;
    private final TypeAdapter<Message> alertaTypeAdapter;
    /**
     * Map stored under alertasProcessados, with Integer keys and Message values. Reading it builds
     * a HashMap, because the field type is HashMap and the adapter is created with
     * HashMapInstantiator.
     */
    private final TypeAdapter<HashMap<Integer, Message>> alertaMapTypeAdapter;
    private final TypeAdapter<List<Message>> alertaListTypeAdapter;
    /**
     * Adapter for Pedido.StatusPedido, used for the status key. statusTimestamp is a separate int
     * key that is read and written on its own.
     */
    private final TypeAdapter<Pedido.StatusPedido> statusAdapter;
    private final TypeAdapter<PedidoSaveOptions> saveOptionsTypeAdapter;
    private final TypeAdapter<Pedido.AplicacaoOferta> aplicacaoOfertaTypeAdapter;
    private final TypeAdapter<Pedido.TipoDocumento> tipoDocumentoTypeAdapter;
    private final TypeAdapter<PedidoTransporte> transporteTypeAdapter;
    private final TypeAdapter<ItemDescontoEscalonado> itemDescontoEscalonadoItemTypeAdapter;
    private final TypeAdapter<List<ItemDescontoEscalonado>> itemDescontoEscalonadoTypeAdapter;
    private final TypeAdapter<ArrayMap<Integer, Double>> itensEscalonadosTypeAdapter;
    private final TypeAdapter<Brinde> brindeTypeAdapter;
    private final TypeAdapter<List<Brinde>> listBrindesSalvoPedidoTypeAdapter;
    private final TypeAdapter<Pedido.PrioridadeEntrega> prioridadeEntregaTypeAdapter;
    private final TypeAdapter<VendedorCompromisso> compromissoTypeAdapter;
    private final TypeAdapter<OrderAuthorization> requisicaoAutorizacaoTypeAdapter;
    private final TypeAdapter<DocumentModel> documentModelTypeAdapter;
    /**
     * Declared as ArrayList rather than List, which is why its construction uses
     * ArrayListInstantiator. An instantiator that yields a general List would not fit this field
     * type.
     */
    private final TypeAdapter<ArrayList<DocumentModel>> documentoTypeAdapter;
    private final TypeAdapter<PedidoGestaoInvestimentos> gestaoInvestimentosTypeAdapter;
    private final TypeAdapter<ProntaEntregaMovimentacao> movimentacaoTypeAdapter;
    private final TypeAdapter<List<ProntaEntregaMovimentacao>> movimentacaoListTypeAdapter;
    private final TypeAdapter<Segmento> segmentoTypeAdapter;
    private final TypeAdapter<TabelaVenda> tabelaVendaTypeAdapter;
    private final TypeAdapter<List<Segmento>> segmentoListTypeAdapter;
    private final TypeAdapter<List<TabelaVenda>> tabelaVendaListTypeAdapter;
    /**
     * String-to-String map adapter shared by five keys: expressions and the four pinpad maps for
     * data received and sent during payment and during cancellation.
     */
    private final TypeAdapter<HashMap<String, String>> stringMapTypeAdapter;
    private final TypeAdapter<ProntaEntregaManifesto> manifestoTypeAdapter;
    private final TypeAdapter<PedidoAgendamentoEntrega> agendamentoEntregaTypeAdapter;
    private final TypeAdapter<PedidoGrupoAgendamentoEntrega> pedidoGrupoAgendamentoEntregaTypeAdapter;
    private final TypeAdapter<FreteTipo> freteTipoTypeAdapter;
    private final TypeAdapter<ParceiroRegras> parceiroRegrasTypeAdapter;
    private final TypeAdapter<List<ParceiroRegras>> parceiroRegrasListTypeAdapter;
    private final TypeAdapter<PoliticaIncentivo> politicaIncentivoTypeAdapter;
    private final TypeAdapter<List<PoliticaIncentivo>> politicaIncentivoListTypeAdapter;
    private final TypeAdapter<PedidoSaldoFlex> saldoFlexTypeAdapter;
    /**
     * Typed as ArrayList like documentoTypeAdapter, so it is also built with
     * ArrayListInstantiator.
     */
    private final TypeAdapter<ArrayList<PedidoSaldoFlex>> saldoFlexListTypeAdapter;
    /**
     * Serves totaisCampanhasFlex. read and write reach that map through the Pedido field directly,
     * not through a getter and setter, so the field has to stay accessible from this package or
     * this class stops compiling.
     */
    private final TypeAdapter<HashMap<Integer, Double>> totaisCampanhasFlexTypeAdapter;
    private final TypeAdapter<WalletModel> walletTypeAdapter;
    private final TypeAdapter<ExternalProviderModel> externalProviderTypeAdapter;
    private final TypeAdapter<DadosExtraPagador> dadosExtraPagadorTypeAdapter;
    private final TypeAdapter<AcordoPagamentoModel.ServiceType> pagamentoServiceTypeTypeAdapter;
    private final TypeAdapter<OfertaDinamicaPedido> ofertaDinamicaPedidoTypeAdapter;
    /**
     * Keys are plain JSON strings read and written by Gson's TypeAdapters.STRING. Values are
     * OfertaDinamicaPedido objects decoded by ofertaDinamicaPedidoTypeAdapter.
     */
    private final TypeAdapter<HashMap<String, OfertaDinamicaPedido>> ofertaDinamicaPedidoMapTypeAdapter;
    private final TypeAdapter<Pedido.StatusOfertaDinamica> statusOfertaDinamicaTypeAdapter;
    /**
     * Same string-key layout as the offer map, with Pedido.StatusOfertaDinamica values. It serves
     * statusProviderOfertaDinamicaPedido.
     */
    private final TypeAdapter<HashMap<String, Pedido.StatusOfertaDinamica>> statusOfertaDinamicaMapTypeAdapter;
    private final TypeAdapter<OfertaDinamicaManager.ProcessingStatus> statusProcessamentoTypeAdapter;
    private final TypeAdapter<FreteNegociacao> freteNegociacaoTypeAdapter;
    private final TypeAdapter<SolicitacaoPedidoHeader> solicitacaoPedidoHeaderTypeAdapter;
    private final TypeAdapter<Pedido.BeneficioPromocional> beneficioPromocionalTypeAdapter;

    /**
     * Resolves every nested adapter once, so read and write do no lookups. Single-type adapters
     * come from gson.getAdapter, which Gson caches per instance and which honours any adapters or
     * factories registered on that Gson. List and map adapters are then built here around them.
     * Each wrapper must come after the element adapter it captures, because the compiler rejects
     * reading a final field before it is assigned. For example, filialListTypeAdapter reads
     * filialTypeAdapter, which is set on the line before it.
     */
    public Pedido$TypeAdapter(Gson gson) {
        this.gson = gson;
        // Tokens for the types looked up by class rather than through a $TypeAdapter.TYPE_TOKEN
        // constant. Either way Gson chooses the adapter, so the result depends on what is
        // registered with it. The numeric suffixes only pair each token with its getAdapter call
        // below.
        TypeToken<Pedido.TipoConfeccao> token = TypeToken.get(Pedido.TipoConfeccao.class);
        TypeToken<PedidoManagerBase.TipoOrigem> token1 = TypeToken.get(PedidoManagerBase.TipoOrigem.class);
        TypeToken<PedidoFlexivel> token2 = TypeToken.get(PedidoFlexivel.class);
        TypeToken<Date> token3 = TypeToken.get(Date.class);
        TypeToken<ConfigAttributesPedido> token4 = TypeToken.get(ConfigAttributesPedido.class);
        TypeToken<ClienteConsumidorFinal> token5 = TypeToken.get(ClienteConsumidorFinal.class);
        TypeToken<TipoEntrega> token6 = TypeToken.get(TipoEntrega.class);
        TypeToken<Pedido.StatusPedido> token7 = TypeToken.get(Pedido.StatusPedido.class);
        TypeToken<PedidoSaveOptions> token8 = TypeToken.get(PedidoSaveOptions.class);
        TypeToken<Pedido.AplicacaoOferta> token9 = TypeToken.get(Pedido.AplicacaoOferta.class);
        TypeToken<Pedido.TipoDocumento> token10 = TypeToken.get(Pedido.TipoDocumento.class);
        TypeToken<Pedido.PrioridadeEntrega> token11 = TypeToken.get(Pedido.PrioridadeEntrega.class);
        TypeToken<DocumentModel> token12 = TypeToken.get(DocumentModel.class);
        TypeToken<Segmento> token13 = TypeToken.get(Segmento.class);
        TypeToken<TabelaVenda> token14 = TypeToken.get(TabelaVenda.class);
        TypeToken<ProntaEntregaManifesto> token15 = TypeToken.get(ProntaEntregaManifesto.class);
        TypeToken<PedidoAgendamentoEntrega> token16 = TypeToken.get(PedidoAgendamentoEntrega.class);
        TypeToken<PedidoGrupoAgendamentoEntrega> token17 = TypeToken.get(PedidoGrupoAgendamentoEntrega.class);
        TypeToken<FreteTipo> token18 = TypeToken.get(FreteTipo.class);
        TypeToken<ParceiroRegras> token19 = TypeToken.get(ParceiroRegras.class);
        TypeToken<PoliticaIncentivo> token20 = TypeToken.get(PoliticaIncentivo.class);
        TypeToken<WalletModel> token21 = TypeToken.get(WalletModel.class);
        TypeToken<ExternalProviderModel> token22 = TypeToken.get(ExternalProviderModel.class);
        TypeToken<DadosExtraPagador> token23 = TypeToken.get(DadosExtraPagador.class);
        TypeToken<AcordoPagamentoModel.ServiceType> token24 = TypeToken.get(AcordoPagamentoModel.ServiceType.class);
        TypeToken<OfertaDinamicaPedido> token25 = TypeToken.get(OfertaDinamicaPedido.class);
        TypeToken<Pedido.StatusOfertaDinamica> token26 = TypeToken.get(Pedido.StatusOfertaDinamica.class);
        TypeToken<OfertaDinamicaManager.ProcessingStatus> token27 = TypeToken.get(OfertaDinamicaManager.ProcessingStatus.class);
        TypeToken<FreteNegociacao> token28 = TypeToken.get(FreteNegociacao.class);
        TypeToken<SolicitacaoPedidoHeader> token29 = TypeToken.get(SolicitacaoPedidoHeader.class);
        TypeToken<Pedido.BeneficioPromocional> token30 = TypeToken.get(Pedido.BeneficioPromocional.class);
        // Lookup through the nested type's own TYPE_TOKEN constant, the same route this class
        // offers other code through its own TYPE_TOKEN field.
        observacoesTypeAdapter = gson.getAdapter(PedidoObservacao$TypeAdapter.TYPE_TOKEN);
        adapter = gson.getAdapter(ClienteEndereco$TypeAdapter.TYPE_TOKEN);
        tipoConfeccao = gson.getAdapter(token);
        opcoesSalvartype = gson.getAdapter(token1);
        pedidoFlexivelTypeAdapter = gson.getAdapter(token2);
        dateTypeAdapter = gson.getAdapter(token3);
        configuracoesTypeAdapter = gson.getAdapter(token4);
        filialTypeAdapter = gson.getAdapter(Filial$TypeAdapter.TYPE_TOKEN);
        // List adapters are not requested from Gson. Each is assembled from an element adapter and
        // an instantiator that creates the list to fill, here ListInstantiator for a List<Filial>
        // field.
        filialListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(filialTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        // Elements use Gson's static TypeAdapters.STRING directly, so a custom String adapter
        // registered on this Gson would not apply to this list.
        stringListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(TypeAdapters.STRING, new KnownTypeAdapters.ListInstantiator<>());
        tipoVenda = gson.getAdapter(TipoVenda$TypeAdapter.TYPE_TOKEN);
        cobrancaTypeAdapter = gson.getAdapter(Cobranca$TypeAdapter.TYPE_TOKEN);
        cobrancaListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(cobrancaTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        clienteTypeAdapter = gson.getAdapter(Cliente$TypeAdapter.TYPE_TOKEN);
        clienteConsumidorFinalTypeAdapter = gson.getAdapter(token5);
        tipoEntregaTypeAdapter = gson.getAdapter(token6);
        tipoEntregaListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(tipoEntregaTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        vendedorTypeAdapter = gson.getAdapter(Vendedor$TypeAdapter.TYPE_TOKEN);
        usuarioTypeAdapter = gson.getAdapter(User$TypeAdapter.TYPE_TOKEN);
        tipoVendaListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(tipoVenda, new KnownTypeAdapters.ListInstantiator<>());
        plpagTypeAdapter = gson.getAdapter(Plpag$TypeAdapter.TYPE_TOKEN);
        plpagListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(plpagTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        fornecedorTypeAdapter = gson.getAdapter(Fornecedor$TypeAdapter.TYPE_TOKEN);
        fornecedorListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(fornecedorTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        regiaoTypeAdapter = gson.getAdapter(Regiao$TypeAdapter.TYPE_TOKEN);
        // The Message adapter resolved here serves both alertasProcessados, as map values, and
        // alertas, as list elements.
        alertaTypeAdapter = gson.getAdapter(MessageAdapter.TYPE_TOKEN);
        // Alert map keys are written and read as integers through KnownTypeAdapters.INTEGER, not as
        // arbitrary strings.
        alertaMapTypeAdapter = new KnownTypeAdapters.MapTypeAdapter<>(KnownTypeAdapters.INTEGER, alertaTypeAdapter, new KnownTypeAdapters.HashMapInstantiator<>());
        alertaListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(alertaTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        statusAdapter = gson.getAdapter(token7);
        saveOptionsTypeAdapter = gson.getAdapter(token8);
        aplicacaoOfertaTypeAdapter = gson.getAdapter(token9);
        tipoDocumentoTypeAdapter = gson.getAdapter(token10);
        transporteTypeAdapter = gson.getAdapter(PedidoTransporte$TypeAdapter.TYPE_TOKEN);
        itemDescontoEscalonadoItemTypeAdapter = gson.getAdapter(ItemDescontoEscalonado$TypeAdapter.TYPE_TOKEN);
        // read and write use only this list adapter. itemDescontoEscalonadoItemTypeAdapter is kept
        // as its element adapter.
        itemDescontoEscalonadoTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(itemDescontoEscalonadoItemTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        // itensEscalonados is declared as an ArrayMap, so the map adapter needs a constructor
        // that builds that exact type. A HashMap creator would not fit the declared type.
        itensEscalonadosTypeAdapter = new KnownTypeAdapters.MapTypeAdapter<>(KnownTypeAdapters.INTEGER, KnownTypeAdapters.DOUBLE, new ObjectConstructor<ArrayMap<Integer, Double>>() {
            @Override
            public ArrayMap<Integer, Double> construct() {
                // Returns a new ArrayMap on every call, so maps built through this constructor are
                // never shared between Pedido objects.
                return new ArrayMap<>();
            }
        });
        brindeTypeAdapter = gson.getAdapter(Brinde$TypeAdapter.TYPE_TOKEN);
        listBrindesSalvoPedidoTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(brindeTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        prioridadeEntregaTypeAdapter = gson.getAdapter(token11);
        compromissoTypeAdapter = gson.getAdapter(VendedorCompromisso$TypeAdapter.TYPE_TOKEN);
        requisicaoAutorizacaoTypeAdapter = gson.getAdapter(OrderAuthorization$TypeAdapter.TYPE_TOKEN);
        documentModelTypeAdapter = gson.getAdapter(token12);
        documentoTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(documentModelTypeAdapter, new KnownTypeAdapters.ArrayListInstantiator<>());
        gestaoInvestimentosTypeAdapter = gson.getAdapter(PedidoGestaoInvestimentos$TypeAdapter.TYPE_TOKEN);
        movimentacaoTypeAdapter = gson.getAdapter(ProntaEntregaMovimentacao$TypeAdapter.TYPE_TOKEN);
        movimentacaoListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(movimentacaoTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        segmentoTypeAdapter = gson.getAdapter(token13);
        tabelaVendaTypeAdapter = gson.getAdapter(token14);
        segmentoListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(segmentoTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        tabelaVendaListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(tabelaVendaTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        // One local holds TypeAdapters.STRING so the same instance serves as both key and value
        // adapter. The assignment inside the argument list happens before the second argument
        // reads the local, because Java evaluates arguments left to right.
        TypeAdapter<String> stringAdapter;
        stringMapTypeAdapter = new KnownTypeAdapters.MapTypeAdapter<>(stringAdapter = TypeAdapters.STRING, stringAdapter, new KnownTypeAdapters.HashMapInstantiator<>());
        manifestoTypeAdapter = gson.getAdapter(token15);
        agendamentoEntregaTypeAdapter = gson.getAdapter(token16);
        pedidoGrupoAgendamentoEntregaTypeAdapter = gson.getAdapter(token17);
        freteTipoTypeAdapter = gson.getAdapter(token18);
        parceiroRegrasTypeAdapter = gson.getAdapter(token19);
        parceiroRegrasListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(parceiroRegrasTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        politicaIncentivoTypeAdapter = gson.getAdapter(token20);
        politicaIncentivoListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(politicaIncentivoTypeAdapter, new KnownTypeAdapters.ListInstantiator<>());
        saldoFlexTypeAdapter = gson.getAdapter(PedidoSaldoFlex$TypeAdapter.TYPE_TOKEN);
        saldoFlexListTypeAdapter = new KnownTypeAdapters.ListTypeAdapter<>(saldoFlexTypeAdapter, new KnownTypeAdapters.ArrayListInstantiator<>());
        // Integer keys and Double values with HashMapInstantiator, matching the HashMap type of
        // totaisCampanhasFlex. itensEscalonados has the same key and value types but needs its own
        // ArrayMap constructor.
        totaisCampanhasFlexTypeAdapter = new KnownTypeAdapters.MapTypeAdapter<>(KnownTypeAdapters.INTEGER, KnownTypeAdapters.DOUBLE, new KnownTypeAdapters.HashMapInstantiator<>());
        walletTypeAdapter = gson.getAdapter(token21);
        externalProviderTypeAdapter = gson.getAdapter(token22);
        dadosExtraPagadorTypeAdapter = gson.getAdapter(token23);
        pagamentoServiceTypeTypeAdapter = gson.getAdapter(token24);
        ofertaDinamicaPedidoTypeAdapter = gson.getAdapter(token25);
        // Keys here go through Gson's TypeAdapters.STRING. The alert map and the two
        // Integer-to-Double maps use KnownTypeAdapters.INTEGER for their keys instead.
        ofertaDinamicaPedidoMapTypeAdapter = new KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, ofertaDinamicaPedidoTypeAdapter, new KnownTypeAdapters.HashMapInstantiator<>());
        statusOfertaDinamicaTypeAdapter = gson.getAdapter(token26);
        statusOfertaDinamicaMapTypeAdapter = new KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, statusOfertaDinamicaTypeAdapter, new KnownTypeAdapters.HashMapInstantiator<>());
        statusProcessamentoTypeAdapter = gson.getAdapter(token27);
        freteNegociacaoTypeAdapter = gson.getAdapter(token28);
        solicitacaoPedidoHeaderTypeAdapter = gson.getAdapter(token29);
        beneficioPromocionalTypeAdapter = gson.getAdapter(token30);
    }

    /**
     * Builds a Pedido from one JSON value. A JSON null yields null. Any other non-object value,
     * such as an array, string or number, is consumed and also yields null instead of throwing.
     * For an object, each known key calls one setter, unknown keys are skipped along with their
     * whole value, and absent keys keep whatever the no-arg constructor set. If a key appears
     * twice, the later value wins, because its setter simply runs again.
     */
    @Override
    public Pedido read(JsonReader reader) throws IOException {
        // The null must be consumed with nextNull before returning. Otherwise the reader would
        // still sit on the null and the caller's next read would see it.
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            // Example: for "pedido": [1,2] the whole array is consumed and null is returned, so a
            // wrong-shaped entry becomes a missing Pedido and the enclosing reader stays in step.
            reader.skipValue();
            return null;
        }

        // Pairs with the endObject after the loop. Each branch below consumes exactly one value,
        // so the loop reaches the closing brace cleanly.
        reader.beginObject();
        // Fields start from the no-arg constructor's values. A key missing from the JSON keeps
        // that value, which need not be null, zero or false.
        Pedido pedido = new Pedido();;

        // hasNext turns false at this object's closing brace, which the endObject below then
        // consumes.
        while (reader.hasNext()) {
            // nextName must be read before the value, since every adapter call below expects the
            // reader to be on a value. Each case ends with continue, which jumps straight to the
            // next loop iteration, so no case falls through into another.
            switch (reader.nextName()) {
                case  "pedidoID":
                    // TypeAdapters.STRING returns null for a JSON null and returns the text of a
                    // number or boolean token. For example, "pedidoID": 123 stores the string
                    // "123" rather than failing.
                    pedido.setPedidoID(TypeAdapters.STRING.read(reader));
                    continue;
                case  "productId":
                    // Keys stored as primitives go through the KnownTypeAdapters.Primitive
                    // helpers. These receive the reader plus the field's current value, here
                    // getProductId() on the new Pedido, as a second argument.
                    pedido.setProductId(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, pedido.getProductId()));
                    continue;
                case  "sessionID":
                    pedido.setSessionID(TypeAdapters.STRING.read(reader));
                    continue;
                case  "nextRetry":
                    // nextRetry, numero and numeroERP use the long helper. The boxed
                    // KnownTypeAdapters.LONG is kept for numeroTV1, numPedRcaOriginal and similar
                    // keys, whose write side checks for null.
                    pedido.setNextRetry(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader, pedido.getNextRetry()));
                    continue;
                case "retryCount":
                    pedido.setRetryCount(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getRetryCount()));
                    continue;
                case  "observacoes":
                    // Nested objects are handed whole to their adapter. That adapter must consume
                    // the entire value, null included, or the next nextName call would find the
                    // reader in the wrong place.
                    pedido.setObservacoes(observacoesTypeAdapter.read(reader));
                    continue;
                case  "enderecoEntrega":
                    // enderecoEntrega is the only key decoded by the ClienteEndereco adapter.
                    pedido.setEnderecoEntrega(adapter.read(reader));
                    continue;
                case  "tipoConfeccao":
                    pedido.setTipoConfeccao(tipoConfeccao.read(reader));
                    continue;
                case  "opcoesSalvar":
                    // opcoesSalvar is decoded by the PedidoManagerBase.TipoOrigem adapter, so its
                    // JSON form is whatever that adapter accepts.
                    pedido.setOpcoesSalvar(opcoesSalvartype.read(reader));
                    continue;
                case "tipoBonificacao":
                    pedido.setTipoBonificacao(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getTipoBonificacao()));
                    continue;
                case  "tipoBonificacaoDescricao":
                    pedido.setTipoBonificacaoDescricao(TypeAdapters.STRING.read(reader));
                    continue;
                case "tipoCFOP":
                    pedido.setTipoCFOP(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getTipoCFOP()));
                    continue;
                case  "numeroTV1":
                    // Boxed Long key. write omits it when the getter returns null, so a Pedido
                    // saved with a null numeroTV1 reads back holding the constructor's value for
                    // it.
                    pedido.setNumeroTV1(KnownTypeAdapters.LONG.read(reader));
                    continue;
                case  "codPlanoPagamentoTV1":
                    pedido.setCodPlanoPagamentoTV1(KnownTypeAdapters.INTEGER.read(reader));
                    continue;
                case "pedidoFlexivel":
                    pedido.setPedidoFlexivel(pedidoFlexivelTypeAdapter.read(reader));
                    continue;
                case "descontoCabecalho":
                    // Double keys use the primitive double helper here. On the write side they go
                    // through out.value(double), which limits which values can be written.
                    pedido.setDescontoCabecalho(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getDescontoCabecalho()));
                    continue;
                case "valorEntrada":
                    pedido.setValorEntrada(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getValorEntrada()));
                    continue;
                case  "dataAbertura":
                    // dataAbertura, dataFechamento and dataAberturaEdicao share dateTypeAdapter,
                    // so a date string accepted for one is accepted for all three.
                    pedido.setDataAbertura(dateTypeAdapter.read(reader));
                    continue;
                case  "dataFechamento":
                    pedido.setDataFechamento(dateTypeAdapter.read(reader));
                    continue;
                case  "dataAberturaEdicao":
                    pedido.setDataAberturaEdicao(dateTypeAdapter.read(reader));
                    continue;
                case  "numPedidoCliente":
                    pedido.setNumPedidoCliente(TypeAdapters.STRING.read(reader));
                    continue;
                case "numero":
                    pedido.setNumero(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader,
                            pedido.getNumero()));
                    continue;
                case "numeroERP":
                    pedido.setNumeroERP(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(reader,
                            pedido.getNumeroERP()));
                    continue;
                case  "configuracoes":
                    pedido.setConfiguracoes(configuracoesTypeAdapter.read(reader));
                    continue;
                case  "filiaisDisponiveis":
                    // filiaisDisponiveis, filiaisNfDisponiveis and filiaisRetiraDisponiveis decode
                    // with the same Filial list adapter. Only the key decides which setter
                    // receives the list.
                    pedido.setFiliaisDisponiveis(filialListTypeAdapter.read(reader));
                    continue;
                case  "filiaisDisponiveisEmDiaUtil":
                    // This key is decoded as a list of strings, not of Filial objects, so its
                    // elements must be JSON strings, numbers or booleans.
                    pedido.setFiliaisDisponiveisEmDiaUtil(stringListTypeAdapter.read(reader));
                    continue;
                case  "filiaisNfDisponiveis":
                    pedido.setFiliaisNfDisponiveis(filialListTypeAdapter.read(reader));
                    continue;
                case  "filiaisRetiraDisponiveis":
                    pedido.setFiliaisRetiraDisponiveis(filialListTypeAdapter.read(reader));
                    continue;
                case  "tipoVenda":
                    pedido.setTipoVenda(tipoVenda.read(reader));
                    continue;
                case  "filial":
                    // filial, filialNF and filialRetira all decode with filialTypeAdapter. The
                    // JSON key alone decides which of the three slots is filled.
                    pedido.setFilial(filialTypeAdapter.read(reader));
                    continue;
                case  "cobrancasDisponiveis":
                    pedido.setCobrancasDisponiveis(cobrancaListTypeAdapter.read(reader));
                    continue;
                case  "cliente":
                    // cliente and clienteTV8 are decoded by the same Cliente adapter, so both keys
                    // expect the same object layout.
                    pedido.setCliente(clienteTypeAdapter.read(reader));
                    continue;
                case  "clienteConsumidorFinal":
                    pedido.setClienteConsumidorFinal(clienteConsumidorFinalTypeAdapter.read(reader));
                    continue;
                case  "tipoEntregaDisponiveis":
                    pedido.setTipoEntregaDisponiveis(tipoEntregaListTypeAdapter.read(reader));
                    continue;
                case  "vendedor":
                    pedido.setVendedor(vendedorTypeAdapter.read(reader));
                    continue;
                case "codVendedorPedido":
                    pedido.setCodVendedorPedido(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getCodVendedorPedido()));
                    continue;
                case  "nomeVendedorPedido":
                    pedido.setNomeVendedorPedido(TypeAdapters.STRING.read(reader));
                    continue;
                case  "usuario":
                    pedido.setUsuario(usuarioTypeAdapter.read(reader));
                    continue;
                case  "tiposVendaDisponiveis":
                    pedido.setTiposVendaDisponiveis(tipoVendaListTypeAdapter.read(reader));
                    continue;
                case  "planosPagamentoDisponiveis":
                    pedido.setPlanosPagamentoDisponiveis(plpagListTypeAdapter.read(reader));
                    continue;
                case  "planosPagamentoEticosDisponiveis":
                    // The three planosPagamento Disponiveis keys share plpagListTypeAdapter.
                    // Likewise, the three planoPagamento keys further down share plpagTypeAdapter.
                    pedido.setPlanosPagamentoEticosDisponiveis(plpagListTypeAdapter.read(reader));
                    continue;
                case  "planosPagamentoGenericosDisponiveis":
                    pedido.setPlanosPagamentoGenericosDisponiveis(plpagListTypeAdapter.read(reader));
                    continue;
                case  "cobranca":
                    pedido.setCobranca(cobrancaTypeAdapter.read(reader));
                    continue;
                case  "transportadorasDisponiveis":
                    // transportadorasDisponiveis is a list of Fornecedor objects. The two
                    // transportadora keys below read single Fornecedor objects with the element
                    // adapter of this list.
                    pedido.setTransportadorasDisponiveis(fornecedorListTypeAdapter.read(reader));
                    continue;
                case  "filialNF":
                    pedido.setFilialNF(filialTypeAdapter.read(reader));
                    continue;
                case  "regiao":
                    pedido.setRegiao(regiaoTypeAdapter.read(reader));
                    continue;
                case "data":
                    // data and dataPrevisaoFaturamento use the same Date adapter as the opening
                    // and closing dates above.
                    pedido.setData(dateTypeAdapter.read(reader));
                    continue;
                case  "dataPrevisaoFaturamento":
                    pedido.setDataPrevisaoFaturamento(dateTypeAdapter.read(reader));
                    continue;
                case  "planoPagamento":
                    pedido.setPlanoPagamento(plpagTypeAdapter.read(reader));
                    continue;
                case  "planoPagamentoEtico":
                    pedido.setPlanoPagamentoEtico(plpagTypeAdapter.read(reader));
                    continue;
                case  "planoPagamentoGenerico":
                    pedido.setPlanoPagamentoGenerico(plpagTypeAdapter.read(reader));
                    continue;
                case  "transportadoraDespacho":
                    pedido.setTransportadoraDespacho(fornecedorTypeAdapter.read(reader));
                    continue;
                case  "transportadoraRedespacho":
                    pedido.setTransportadoraRedespacho(fornecedorTypeAdapter.read(reader));
                    continue;
                case  "alertasProcessados":
                    // alertasProcessados arrives as a HashMap<Integer, Message>. alertas, read
                    // next, uses the same Message adapter but produces a list.
                    pedido.setAlertasProcessados(alertaMapTypeAdapter.read(reader));
                    continue;
                case  "alertas":
                    pedido.setAlertas(alertaListTypeAdapter.read(reader));
                    continue;
                case "initialized":
                    // Flags stored as primitives use the boolean helper with the current getter
                    // value as the second argument, mirroring the int, long and double helpers
                    // above.
                    pedido.setInitialized(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isInitialized()));
                    continue;
                case "vendaContaOrdem":
                    pedido.setVendaContaOrdem(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isVendaContaOrdem()));
                    continue;
                case "suprimirGeracaoBrindes":
                    pedido.setSuprimirGeracaoBrindes(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isSuprimirGeracaoBrindes()));
                    continue;
                case "bloquearAposEnvio":
                    pedido.setBloquearAposEnvio(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isBloquearAposEnvio()));
                    continue;
                case "ionIAEnabled":
                    pedido.setIonIAEnabled(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isIonIAEnabled()));
                    continue;
                case  "status":
                    pedido.setStatus(statusAdapter.read(reader));
                    continue;
                case "statusTimestamp":
                    pedido.setStatusTimestamp(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getStatusTimestamp()));
                    continue;
                case  "saveOptions":
                    pedido.setSaveOptions(saveOptionsTypeAdapter.read(reader));
                    continue;
                case "sequence":
                    pedido.setSequence(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getSequence()));
                    continue;
                case "numItensSemEstoque":
                    pedido.setNumItensSemEstoque(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getNumItensSemEstoque()));
                    continue;
                case  "freteDespacho":
                    // Strings such as freteDespacho go through TypeAdapters.STRING, so a JSON null
                    // clears the value set by the constructor, setting it to null.
                    pedido.setFreteDespacho(TypeAdapters.STRING.read(reader));
                    continue;
                case  "modoProcessamentoPedido":
                    pedido.setModoProcessamentoPedido(TypeAdapters.STRING.read(reader));
                    continue;
                case  "aplicacaoOferta":
                    pedido.setAplicacaoOferta(aplicacaoOfertaTypeAdapter.read(reader));
                    continue;
                case "homeCenter":
                    pedido.setHomeCenter(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isHomeCenter()));
                    continue;
                case  "tipoEntregaPadrao":
                    pedido.setTipoEntregaPadrao(tipoEntregaTypeAdapter.read(reader));
                    continue;
                case  "tipoDocumentoVenda":
                    // tipoDocumentoVenda is the JSON key for the value decoded by the
                    // Pedido.TipoDocumento adapter. The key and the type names differ, and only
                    // this key string links them.
                    pedido.setTipoDocumentoVenda(tipoDocumentoTypeAdapter.read(reader));
                    continue;
                case  "freteRedespacho":
                    pedido.setFreteRedespacho(TypeAdapters.STRING.read(reader));
                    continue;
                case  "chaveNFe":
                    pedido.setChaveNFe(TypeAdapters.STRING.read(reader));
                    continue;
                case "vlFrete":
                    pedido.setVlFrete(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getVlFrete()));
                    continue;
                case "percentualComissaoHistorico":
                    pedido.setPercentualComissaoHistorico(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getPercentualComissaoHistorico()));
                    continue;
                case "percentualLucratividadeHistorico":
                    pedido.setPercentualLucratividadeHistorico(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getPercentualLucratividadeHistorico()));
                    continue;
                case "countCampanhasDisponiveis":
                    pedido.setCountCampanhasDisponiveis(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getCountCampanhasDisponiveis()));
                    continue;
                case "possuiCampanhasFlexDisponiveis":
                    pedido.setPossuiCampanhasFlexDisponiveis(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPossuiCampanhasFlexDisponiveis()));
                    continue;
                case  "origem":
                    pedido.setOrigem(TypeAdapters.STRING.read(reader));
                    continue;
                case  "transporte":
                    // transporte is delegated to PedidoTransporte's own TYPE_TOKEN adapter, which
                    // must consume the whole nested value.
                    pedido.setTransporte(transporteTypeAdapter.read(reader));
                    continue;
                case  "codigoDistribuicao":
                    pedido.setCodigoDistribuicao(TypeAdapters.STRING.read(reader));
                    continue;
                case  "signatureDocumentId":
                    pedido.setSignatureDocumentId(TypeAdapters.STRING.read(reader));
                    continue;
                case  "permissaoObservacoes":
                    // permissaoObservacoes is the only key read with Gson's boxed
                    // TypeAdapters.BOOLEAN instead of the primitive helper, so it can hold null.
                    // That adapter parses a JSON string with Boolean.parseBoolean, so "yes"
                    // becomes false and "TRUE" becomes true.
                    pedido.setPermissaoObservacoes(TypeAdapters.BOOLEAN.read(reader));
                    continue;
                case  "tipoRestricaoHorarioComercial":
                    pedido.setTipoRestricaoHorarioComercial(TypeAdapters.STRING.read(reader));
                    continue;
                case  "inicioHorarioComercial1":
                    // The two business-hours windows are four independent Date keys. Each is
                    // decoded on its own, with no ordering enforced between a start and its end.
                    pedido.setInicioHorarioComercial1(dateTypeAdapter.read(reader));
                    continue;
                case  "finalHorarioComercial1":
                    pedido.setFinalHorarioComercial1(dateTypeAdapter.read(reader));
                    continue;
                case  "inicioHorarioComercial2":
                    pedido.setInicioHorarioComercial2(dateTypeAdapter.read(reader));
                    continue;
                case  "finalHorarioComercial2":
                    pedido.setFinalHorarioComercial2(dateTypeAdapter.read(reader));
                    continue;
                case "percentualAbatimento":
                    pedido.setPercentualAbatimento(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getPercentualAbatimento()));
                    continue;
                case  "compromissoID":
                    pedido.setCompromissoID(TypeAdapters.STRING.read(reader));
                    continue;
                case  "itensDescEscalonado":
                    // itensDescEscalonado is a list of ItemDescontoEscalonado objects.
                    // itensEscalonados, just below, is instead an Integer-to-Double map that is
                    // rebuilt as an ArrayMap.
                    pedido.setItensDescEscalonado(itemDescontoEscalonadoTypeAdapter.read(reader));
                    continue;
                case  "itensEscalonados":
                    pedido.setItensEscalonados(itensEscalonadosTypeAdapter.read(reader));
                    continue;
                case  "listBrindesSalvoPedido":
                    // Brinde objects are collected into a List through ListInstantiator, using the
                    // element adapter resolved by Brinde's TYPE_TOKEN.
                    pedido.setListBrindesSalvoPedido(listBrindesSalvoPedidoTypeAdapter.read(reader));
                    continue;
                case "obrigaBrinde":
                    pedido.setObrigaBrinde(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isObrigaBrinde()));
                    continue;
                case "utilizaEmbalagemMaster":
                    pedido.setUtilizaEmbalagemMaster(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isUtilizaEmbalagemMaster()));
                    continue;
                case  "modoUtilizaEmbMasterNota":
                    pedido.setModoUtilizaEmbMasterNota(TypeAdapters.STRING.read(reader));
                    continue;
                case "vendaParaExportacaoIndireta":
                    pedido.setVendaParaExportacaoIndireta(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isVendaParaExportacaoIndireta()));
                    continue;
                case  "prioridadeEntrega":
                    pedido.setPrioridadeEntrega(prioridadeEntregaTypeAdapter.read(reader));
                    continue;
                case  "codigoClienteNF":
                    // codigoClienteNF is a boxed Integer read through KnownTypeAdapters.INTEGER,
                    // and write skips it when the getter returns null.
                    pedido.setCodigoClienteNF(KnownTypeAdapters.INTEGER.read(reader));
                    continue;
                case  "clienteTV8":
                    pedido.setClienteTV8(clienteTypeAdapter.read(reader));
                    continue;
                case  "compromisso":
                    pedido.setCompromisso(compromissoTypeAdapter.read(reader));
                    continue;
                case  "statusMotivo":
                    pedido.setStatusMotivo(TypeAdapters.STRING.read(reader));
                    continue;
                case  "dataValidadeOrcamento":
                    pedido.setDataValidadeOrcamento(dateTypeAdapter.read(reader));
                    continue;
                case  "dataEmissaoNF":
                    pedido.setDataEmissaoNF(dateTypeAdapter.read(reader));
                    continue;
                case  "pedidoIDTV1":
                    pedido.setPedidoIDTV1(TypeAdapters.STRING.read(reader));
                    continue;
                case  "requisicaoAutorizacao":
                    // requisicaoAutorizacao uses the OrderAuthorization adapter looked up by
                    // OrderAuthorization$TypeAdapter.TYPE_TOKEN, which is imported from the web
                    // API models package.
                    pedido.setRequisicaoAutorizacao(requisicaoAutorizacaoTypeAdapter.read(reader));
                    continue;
                case  "documentos":
                    // documentos is filled by the adapter built as ArrayList<DocumentModel> with
                    // ArrayListInstantiator, so the setter receives an ArrayList.
                    pedido.setDocumentos(documentoTypeAdapter.read(reader));
                    continue;
                case  "filialRetira":
                    pedido.setFilialRetira(filialTypeAdapter.read(reader));
                    continue;
                case  "databaseId":
                    pedido.setDatabaseId(TypeAdapters.STRING.read(reader));
                    continue;
                case  "gestaoInvestimentos":
                    pedido.setGestaoInvestimentos(gestaoInvestimentosTypeAdapter.read(reader));
                    continue;
                case "possuiCombos":
                    pedido.setPossuiCombos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPossuiCombos()));
                    continue;
                case  "movimentacoesProntaEntrega":
                    // Pronta-entrega movements arrive as a List filled by ListInstantiator, and
                    // each element is decoded by ProntaEntregaMovimentacao's adapter.
                    pedido.setMovimentacoesProntaEntrega(movimentacaoListTypeAdapter.read(reader));
                    continue;
                case "edicao":
                    pedido.setEdicao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isEdicao()));
                    continue;
                case "edicaoOrcamento":
                    pedido.setEdicaoOrcamento(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isEdicaoOrcamento()));
                    continue;
                case "permiteAntecipacao":
                    pedido.setPermiteAntecipacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPermiteAntecipacao()));
                    continue;
                case  "origemDuplicado":
                    pedido.setOrigemDuplicado(TypeAdapters.STRING.read(reader));
                    continue;
                case  "segmento":
                    pedido.setSegmento(segmentoTypeAdapter.read(reader));
                    continue;
                case  "tabelaVenda":
                    pedido.setTabelaVenda(tabelaVendaTypeAdapter.read(reader));
                    continue;
                case  "segmentoDisponiveis":
                    // segmentoDisponiveis and tabelaVendaDisponiveis each have their own list
                    // adapter, built from the same element adapters used for segmento and
                    // tabelaVenda.
                    pedido.setSegmentoDisponiveis(segmentoListTypeAdapter.read(reader));
                    continue;
                case  "tabelaVendaDisponiveis":
                    pedido.setTabelaVendaDisponiveis(tabelaVendaListTypeAdapter.read(reader));
                    continue;
                case "existePedidoMesmoDia":
                    pedido.setExistePedidoMesmoDia(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isExistePedidoMesmoDia()));
                    continue;
                case "autorizacaoDesc":
                    pedido.setAutorizacaoDesc(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isAutorizacaoDesc()));
                    continue;
                case  "expressions":
                    // expressions shares stringMapTypeAdapter with the four pinpad maps further
                    // down, so its values must be flat strings as well.
                    pedido.setExpressions(stringMapTypeAdapter.read(reader));
                    continue;
                case  "manifesto":
                    pedido.setManifesto(manifestoTypeAdapter.read(reader));
                    continue;
                case "debitarCCSupervisor":
                    pedido.setDebitarCCSupervisor(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isDebitarCCSupervisor()));
                    continue;
                case  "agendamentoEntrega":
                    pedido.setAgendamentoEntrega(agendamentoEntregaTypeAdapter.read(reader));
                    continue;
                case  "rotaPrevisaoFaturamento":
                    // rotaPrevisaoFaturamento and codGrupoEntregaPrevisaoFaturamento are boxed
                    // Integers, so write omits them when they are null.
                    pedido.setRotaPrevisaoFaturamento(KnownTypeAdapters.INTEGER.read(reader));
                    continue;
                case  "turnoPrevisaoFaturamento":
                    pedido.setTurnoPrevisaoFaturamento(TypeAdapters.STRING.read(reader));
                    continue;
                case  "pedidoGrupoAgendamentoEntrega":
                    pedido.setPedidoGrupoAgendamentoEntrega(pedidoGrupoAgendamentoEntregaTypeAdapter.read(reader));
                    continue;
                case  "codGrupoEntregaPrevisaoFaturamento":
                    pedido.setCodGrupoEntregaPrevisaoFaturamento(KnownTypeAdapters.INTEGER.read(reader));
                    continue;
                case  "freteTipo":
                    pedido.setFreteTipo(freteTipoTypeAdapter.read(reader));
                    continue;
                case  "parceirosRestricoes":
                    // parceirosRestricoes is a list of ParceiroRegras built with ListInstantiator.
                    pedido.setParceirosRestricoes(parceiroRegrasListTypeAdapter.read(reader));
                    continue;
                case "pedidoComplementar":
                    pedido.setPedidoComplementar(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPedidoComplementar()));
                    continue;
                case  "politicaIncentivo":
                    pedido.setPoliticaIncentivo(politicaIncentivoTypeAdapter.read(reader));
                    continue;
                case  "politicasIncentivosDisponiveis":
                    // politicaIncentivo and politicasIncentivosDisponiveis share one element
                    // adapter, the first used alone and the second wrapped in a list.
                    pedido.setPoliticasIncentivosDisponiveis(politicaIncentivoListTypeAdapter.read(reader));
                    continue;
                case  "numPedRcaOriginal":
                    pedido.setNumPedRcaOriginal(KnownTypeAdapters.LONG.read(reader));
                    continue;
                case  "numPedErpOriginal":
                    pedido.setNumPedErpOriginal(KnownTypeAdapters.LONG.read(reader));
                    continue;
                case  "appVersionName":
                    pedido.setAppVersionName(TypeAdapters.STRING.read(reader));
                    continue;
                case  "saldosCCPedidoFlex":
                    // saldosCCPedidoFlex is built as an ArrayList, matching the declared type of
                    // saldoFlexListTypeAdapter.
                    pedido.setSaldosCCPedidoFlex(saldoFlexListTypeAdapter.read(reader));
                    continue;
                case  "totaisCampanhasFlex":
                    // No setter is used for this key. The decoded HashMap is assigned straight to
                    // the Pedido field, matching the direct field access in write.
                    pedido.totaisCampanhasFlex = totaisCampanhasFlexTypeAdapter.read(reader);
                    continue;
                case "usaPlanoEticoGenerico":
                    pedido.setUsaPlanoEticoGenerico(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isUsaPlanoEticoGenerico()));
                    continue;
                case  "paymentRequestId":
                    pedido.setPaymentRequestId(TypeAdapters.STRING.read(reader));
                    continue;
                case  "walletId":
                    pedido.setWalletId(TypeAdapters.STRING.read(reader));
                    continue;
                case  "wallet":
                    // walletId is a plain string, while wallet, read here, is a full WalletModel
                    // object. The two keys are decoded separately, with nothing linking their
                    // contents.
                    pedido.setWallet(walletTypeAdapter.read(reader));
                    continue;
                case "paidByDigitalWallet":
                    pedido.setPaidByDigitalWallet(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPaidByDigitalWallet()));
                    continue;
                case "paidByCreditCard":
                    pedido.setPaidByCreditCard(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPaidByCreditCard()));
                    continue;
                case "paidByPinPad":
                    pedido.setPaidByPinPad(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPaidByPinPad()));
                    continue;
                case "cancelledByPinPad":
                    pedido.setCancelledByPinPad(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isCancelledByPinPad()));
                    continue;
                case "paidByExternalProvider":
                    pedido.setPaidByExternalProvider(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isPaidByExternalProvider()));
                    continue;
                case  "externalProvider":
                    // externalProvider, dadosExtraPagador and pagamentoServiceType each come from
                    // a single-type adapter resolved once in the constructor.
                    pedido.setExternalProvider(externalProviderTypeAdapter.read(reader));
                    continue;
                case  "dadosExtraPagador":
                    pedido.setDadosExtraPagador(dadosExtraPagadorTypeAdapter.read(reader));
                    continue;
                case  "pagamentoServiceType":
                    pedido.setPagamentoServiceType(pagamentoServiceTypeTypeAdapter.read(reader));
                    continue;
                case "numeroCasasDecimaisPedido":
                    pedido.setNumeroCasasDecimaisPedido(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader,
                            pedido.getNumeroCasasDecimaisPedido()));
                    continue;
                case "numeroCasasDecimaisAlterada":
                    // numeroCasasDecimaisAlterada goes through the boolean helper despite its
                    // get-prefixed getter. That getter supplies the second argument, just as the
                    // is-prefixed getters do for the other flags.
                    pedido.setNumeroCasasDecimaisAlterada(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.getNumeroCasasDecimaisAlterada()));
                    continue;
                case  "compromissoObservacao":
                    pedido.setCompromissoObservacao(TypeAdapters.STRING.read(reader));
                    continue;
                case  "ofertasDinamicasPedido":
                    // ofertasDinamicasPedido maps string keys to offer objects, and the next key
                    // maps string keys to status values. The two maps are decoded independently,
                    // so nothing here requires their key sets to agree.
                    pedido.setOfertasDinamicasPedido(ofertaDinamicaPedidoMapTypeAdapter.read(reader));
                    continue;
                case  "statusProviderOfertaDinamicaPedido":
                    pedido.setStatusProviderOfertaDinamicaPedido(statusOfertaDinamicaMapTypeAdapter.read(reader));
                    continue;
                case  "statusProcessamentoOfertaDinamicaPedido":
                    pedido.setStatusProcessamentoOfertaDinamicaPedido(statusProcessamentoTypeAdapter.read(reader));
                    continue;
                case  "codOfertaDinamicasPedido":
                    // codOfertaDinamicasPedido is a boxed Long. It is read with
                    // KnownTypeAdapters.LONG and skipped on write when null.
                    pedido.setCodOfertaDinamicasPedido(KnownTypeAdapters.LONG.read(reader));
                    continue;
                case  "transactionId":
                    pedido.setTransactionId(TypeAdapters.STRING.read(reader));
                    continue;
                case  "dadosRecebidosPagamentoPinpad":
                    // The four pinpad maps are flat String-to-String maps. A nested object as one
                    // of their values would not be readable by TypeAdapters.STRING.
                    pedido.setDadosRecebidosPagamentoPinpad(stringMapTypeAdapter.read(reader));
                    continue;
                case  "dadosEnviadosPagamentoPinpad":
                    pedido.setDadosEnviadosPagamentoPinpad(stringMapTypeAdapter.read(reader));
                    continue;
                case  "dadosRecebidosCancelamentoPinpad":
                    pedido.setDadosRecebidosCancelamentoPinpad(stringMapTypeAdapter.read(reader));
                    continue;
                case  "dadosEnviadosCancelamentoPinpad":
                    pedido.setDadosEnviadosCancelamentoPinpad(stringMapTypeAdapter.read(reader));
                    continue;
                case "produtosCotas":
                    pedido.setProdutosCotas(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader,
                            pedido.isProdutosCotas()));
                    continue;
                case  "freteNegociacao":
                    pedido.setFreteNegociacao(freteNegociacaoTypeAdapter.read(reader));
                    continue;
                case  "solicitacaoPedidoHeader":
                    // solicitacaoPedidoHeader uses the adapter of the SolicitacaoPedidoHeader
                    // class, which comes from the pedido_ia package.
                    pedido.setSolicitacaoPedidoHeader(solicitacaoPedidoHeaderTypeAdapter.read(reader));
                    continue;
                case "valorTotalItensSemEstoque":
                    pedido.setValorTotalItensSemEstoque(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getValorTotalItensSemEstoque()));
                    continue;
                case "pesoTotalItensSemestoque":
                    pedido.setPesoTotalItensSemestoque(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader,
                            pedido.getPesoTotalItensSemestoque()));
                    continue;
                case  "beneficioPromocional":
                    // beneficioPromocional is the last named case. A key added to write needs a
                    // matching case here, or it falls to default and its value is skipped on
                    // reading back.
                    pedido.setBeneficioPromocional(beneficioPromocionalTypeAdapter.read(reader));
                    continue;
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included, so JSON with extra keys still loads. For example,
                // {"pedidoID":"A","extra":{"x":[1,2]}} sets only pedidoID.
                default:
                    reader.skipValue();
                    continue;
            }
        }

        // Consumes the closing brace. Without it the enclosing reader would still be inside this
        // object.
        reader.endObject();

        // The Pedido is returned as filled in. No checks run across fields, so an object carrying
        // only pedidoID is returned with every other field at its constructor value.
        return pedido; 
    }

    /**
     * Writes a Pedido as one JSON object with keys in a fixed order. Every value written through
     * an adapter sits behind a null check, so a key missing from the output stands for null.
     * Values written with out.value always appear, even when zero or false. Because read leaves
     * absent keys at the constructor's values, a field that was null here reads back as that
     * value, not necessarily as null.
     */
    @Override
    public void write(JsonWriter out, Pedido value) throws IOException {
        // Mirrors the null branch of read, so a null Pedido round-trips to null.
        if (value == null) {
            out.nullValue();
            return;
        }

        // Opens the object that the endObject at the end of this method closes. Each out.name in
        // between must be followed by exactly one value, or JsonWriter throws
        // IllegalStateException.
        out.beginObject();

        // The key name sits inside the null check, so a null pedidoID produces no key at all. For
        // example, a Pedido with only productId 5 set begins {"productId":5 with no pedidoID.
        if (value.getPedidoID() != null) {
            out.name("pedidoID");
            TypeAdapters.STRING.write(out,value.getPedidoID());
        }
        // productId and the other values written with out.value have no null check. They appear on
        // every write, even on a Pedido whose fields all hold their constructor values.
        out.name("productId");
        out.value(value.getProductId());
        if (value.getSessionID() != null) {
            out.name("sessionID");
            TypeAdapters.STRING.write(out,value.getSessionID());
        }
        out.name("nextRetry");
        out.value(value.getNextRetry());
        out.name("retryCount");
        out.value(value.getRetryCount());
        if (value.getObservacoes() != null) {
            out.name("observacoes");
            observacoesTypeAdapter.write(out,value.getObservacoes());
        }
        if (value.getEnderecoEntrega() != null) {
            out.name("enderecoEntrega");
            adapter.write(out,value.getEnderecoEntrega());
        }
        if (value.getTipoConfeccao() != null) {
            out.name("tipoConfeccao");
            tipoConfeccao.write(out,value.getTipoConfeccao());
        }
        if (value.getOpcoesSalvar() != null) {
            out.name("opcoesSalvar");
            opcoesSalvartype.write(out,value.getOpcoesSalvar());
        }
        out.name("tipoBonificacao");
        out.value(value.getTipoBonificacao());
        if (value.getTipoBonificacaoDescricao() != null) {
            out.name("tipoBonificacaoDescricao");
            TypeAdapters.STRING.write(out,value.getTipoBonificacaoDescricao());
        }
        out.name("tipoCFOP");
        out.value(value.getTipoCFOP());
        // Boxed Long written through KnownTypeAdapters.LONG only when non-null. numero and
        // numeroERP, by contrast, go through out.value unconditionally.
        if (value.getNumeroTV1() != null) {
            out.name("numeroTV1");
            KnownTypeAdapters.LONG.write(out,value.getNumeroTV1());
        }
        if (value.getCodPlanoPagamentoTV1() != null) {
            out.name("codPlanoPagamentoTV1");
            KnownTypeAdapters.INTEGER.write(out,value.getCodPlanoPagamentoTV1());
        }
        if (value.getPedidoFlexivel() != null) {
            out.name("pedidoFlexivel");
            pedidoFlexivelTypeAdapter.write(out,value.getPedidoFlexivel());
        }
        // out.value(double) rejects NaN and infinities with IllegalArgumentException unless the
        // JsonWriter is lenient. A descontoCabecalho of Double.NaN therefore aborts the whole
        // write, and the same holds for valorEntrada, vlFrete, the percentual keys and the
        // out-of-stock totals.
        out.name("descontoCabecalho");
        out.value(value.getDescontoCabecalho());
        out.name("valorEntrada");
        out.value(value.getValorEntrada());
        // Dates go out through the shared dateTypeAdapter, so the written form is the one read
        // expects from the same Gson.
        if (value.getDataAbertura() != null) {
            out.name("dataAbertura");
            dateTypeAdapter.write(out,value.getDataAbertura());
        }
        if (value.getDataFechamento() != null) {
            out.name("dataFechamento");
            dateTypeAdapter.write(out,value.getDataFechamento());
        }
        if (value.getDataAberturaEdicao() != null) {
            out.name("dataAberturaEdicao");
            dateTypeAdapter.write(out,value.getDataAberturaEdicao());
        }
        if (value.getNumPedidoCliente() != null) {
            out.name("numPedidoCliente");
            TypeAdapters.STRING.write(out,value.getNumPedidoCliente());
        }
        out.name("numero");
        out.value(value.getNumero());
        out.name("numeroERP");
        out.value(value.getNumeroERP());
        if (value.getConfiguracoes() != null) {
            out.name("configuracoes");
            configuracoesTypeAdapter.write(out,value.getConfiguracoes());
        }
        // A list key is skipped when the list is null but written when empty, so in the JSON an
        // empty filiaisDisponiveis appears as [] while a null one is absent.
        if (value.getFiliaisDisponiveis() != null) {
            out.name("filiaisDisponiveis");
            filialListTypeAdapter.write(out,value.getFiliaisDisponiveis());
        }
        if (value.getFiliaisDisponiveisEmDiaUtil() != null) {
            out.name("filiaisDisponiveisEmDiaUtil");
            stringListTypeAdapter.write(out,value.getFiliaisDisponiveisEmDiaUtil());
        }
        if (value.getFiliaisNfDisponiveis() != null) {
            out.name("filiaisNfDisponiveis");
            filialListTypeAdapter.write(out,value.getFiliaisNfDisponiveis());
        }
        if (value.getFiliaisRetiraDisponiveis() != null) {
            out.name("filiaisRetiraDisponiveis");
            filialListTypeAdapter.write(out,value.getFiliaisRetiraDisponiveis());
        }
        if (value.getTipoVenda() != null) {
            out.name("tipoVenda");
            tipoVenda.write(out,value.getTipoVenda());
        }
        if (value.getFilial() != null) {
            out.name("filial");
            filialTypeAdapter.write(out,value.getFilial());
        }
        if (value.getCobrancasDisponiveis() != null) {
            out.name("cobrancasDisponiveis");
            cobrancaListTypeAdapter.write(out,value.getCobrancasDisponiveis());
        }
        // cliente and clienteTV8, further down, are written by the same Cliente adapter, matching
        // how read decodes both keys.
        if (value.getCliente() != null) {
            out.name("cliente");
            clienteTypeAdapter.write(out,value.getCliente());
        }
        if (value.getClienteConsumidorFinal() != null) {
            out.name("clienteConsumidorFinal");
            clienteConsumidorFinalTypeAdapter.write(out,value.getClienteConsumidorFinal());
        }
        if (value.getTipoEntregaDisponiveis() != null) {
            out.name("tipoEntregaDisponiveis");
            tipoEntregaListTypeAdapter.write(out,value.getTipoEntregaDisponiveis());
        }
        if (value.getVendedor() != null) {
            out.name("vendedor");
            vendedorTypeAdapter.write(out,value.getVendedor());
        }
        out.name("codVendedorPedido");
        out.value(value.getCodVendedorPedido());
        if (value.getNomeVendedorPedido() != null) {
            out.name("nomeVendedorPedido");
            TypeAdapters.STRING.write(out,value.getNomeVendedorPedido());
        }
        if (value.getUsuario() != null) {
            out.name("usuario");
            usuarioTypeAdapter.write(out,value.getUsuario());
        }
        // The three payment-plan lists and the three single plans reuse plpagListTypeAdapter and
        // plpagTypeAdapter, as on the read side.
        if (value.getTiposVendaDisponiveis() != null) {
            out.name("tiposVendaDisponiveis");
            tipoVendaListTypeAdapter.write(out,value.getTiposVendaDisponiveis());
        }
        if (value.getPlanosPagamentoDisponiveis() != null) {
            out.name("planosPagamentoDisponiveis");
            plpagListTypeAdapter.write(out,value.getPlanosPagamentoDisponiveis());
        }
        if (value.getPlanosPagamentoEticosDisponiveis() != null) {
            out.name("planosPagamentoEticosDisponiveis");
            plpagListTypeAdapter.write(out,value.getPlanosPagamentoEticosDisponiveis());
        }
        if (value.getPlanosPagamentoGenericosDisponiveis() != null) {
            out.name("planosPagamentoGenericosDisponiveis");
            plpagListTypeAdapter.write(out,value.getPlanosPagamentoGenericosDisponiveis());
        }
        if (value.getCobranca() != null) {
            out.name("cobranca");
            cobrancaTypeAdapter.write(out,value.getCobranca());
        }
        if (value.getTransportadorasDisponiveis() != null) {
            out.name("transportadorasDisponiveis");
            fornecedorListTypeAdapter.write(out,value.getTransportadorasDisponiveis());
        }
        if (value.getFilialNF() != null) {
            out.name("filialNF");
            filialTypeAdapter.write(out,value.getFilialNF());
        }
        if (value.getRegiao() != null) {
            out.name("regiao");
            regiaoTypeAdapter.write(out,value.getRegiao());
        }
        if (value.getData() != null) {
            out.name("data");
            dateTypeAdapter.write(out,value.getData());
        }
        if (value.getDataPrevisaoFaturamento() != null) {
            out.name("dataPrevisaoFaturamento");
            dateTypeAdapter.write(out,value.getDataPrevisaoFaturamento());
        }
        if (value.getPlanoPagamento() != null) {
            out.name("planoPagamento");
            plpagTypeAdapter.write(out,value.getPlanoPagamento());
        }
        if (value.getPlanoPagamentoEtico() != null) {
            out.name("planoPagamentoEtico");
            plpagTypeAdapter.write(out,value.getPlanoPagamentoEtico());
        }
        if (value.getPlanoPagamentoGenerico() != null) {
            out.name("planoPagamentoGenerico");
            plpagTypeAdapter.write(out,value.getPlanoPagamentoGenerico());
        }
        if (value.getTransportadoraDespacho() != null) {
            out.name("transportadoraDespacho");
            fornecedorTypeAdapter.write(out,value.getTransportadoraDespacho());
        }
        if (value.getTransportadoraRedespacho() != null) {
            out.name("transportadoraRedespacho");
            fornecedorTypeAdapter.write(out,value.getTransportadoraRedespacho());
        }
        // The Integer keys of alertasProcessados go out through KnownTypeAdapters.INTEGER, the
        // same key adapter read uses to decode them.
        if (value.getAlertasProcessados() != null) {
            out.name("alertasProcessados");
            alertaMapTypeAdapter.write(out,value.getAlertasProcessados());
        }
        if (value.getAlertas() != null) {
            out.name("alertas");
            alertaListTypeAdapter.write(out,value.getAlertas());
        }
        // The flags from initialized to ionIAEnabled are written unconditionally, so false is
        // always emitted explicitly rather than omitted.
        out.name("initialized");
        out.value(value.isInitialized());
        out.name("vendaContaOrdem");
        out.value(value.isVendaContaOrdem());
        out.name("suprimirGeracaoBrindes");
        out.value(value.isSuprimirGeracaoBrindes());
        out.name("bloquearAposEnvio");
        out.value(value.isBloquearAposEnvio());
        out.name("ionIAEnabled");
        out.value(value.isIonIAEnabled());
        if (value.getStatus() != null) {
            out.name("status");
            statusAdapter.write(out,value.getStatus());
        }
        out.name("statusTimestamp");
        out.value(value.getStatusTimestamp());
        // saveOptions is written only when present. Since read sets it only when the key exists, a
        // null value here comes back as the constructor's value.
        if (value.getSaveOptions() != null) {
            out.name("saveOptions");
            saveOptionsTypeAdapter.write(out,value.getSaveOptions());
        }
        out.name("sequence");
        out.value(value.getSequence());
        out.name("numItensSemEstoque");
        out.value(value.getNumItensSemEstoque());
        if (value.getFreteDespacho() != null) {
            out.name("freteDespacho");
            TypeAdapters.STRING.write(out,value.getFreteDespacho());
        }
        if (value.getModoProcessamentoPedido() != null) {
            out.name("modoProcessamentoPedido");
            TypeAdapters.STRING.write(out,value.getModoProcessamentoPedido());
        }
        if (value.getAplicacaoOferta() != null) {
            out.name("aplicacaoOferta");
            aplicacaoOfertaTypeAdapter.write(out,value.getAplicacaoOferta());
        }
        out.name("homeCenter");
        out.value(value.isHomeCenter());
        if (value.getTipoEntregaPadrao() != null) {
            out.name("tipoEntregaPadrao");
            tipoEntregaTypeAdapter.write(out,value.getTipoEntregaPadrao());
        }
        if (value.getTipoDocumentoVenda() != null) {
            out.name("tipoDocumentoVenda");
            tipoDocumentoTypeAdapter.write(out,value.getTipoDocumentoVenda());
        }
        if (value.getFreteRedespacho() != null) {
            out.name("freteRedespacho");
            TypeAdapters.STRING.write(out,value.getFreteRedespacho());
        }
        if (value.getChaveNFe() != null) {
            out.name("chaveNFe");
            TypeAdapters.STRING.write(out,value.getChaveNFe());
        }
        out.name("vlFrete");
        out.value(value.getVlFrete());
        out.name("percentualComissaoHistorico");
        out.value(value.getPercentualComissaoHistorico());
        out.name("percentualLucratividadeHistorico");
        out.value(value.getPercentualLucratividadeHistorico());
        out.name("countCampanhasDisponiveis");
        out.value(value.getCountCampanhasDisponiveis());
        out.name("possuiCampanhasFlexDisponiveis");
        out.value(value.isPossuiCampanhasFlexDisponiveis());
        if (value.getOrigem() != null) {
            out.name("origem");
            TypeAdapters.STRING.write(out,value.getOrigem());
        }
        // transporte is written by the same PedidoTransporte adapter that decodes it, so both
        // directions share one nested format.
        if (value.getTransporte() != null) {
            out.name("transporte");
            transporteTypeAdapter.write(out,value.getTransporte());
        }
        if (value.getCodigoDistribuicao() != null) {
            out.name("codigoDistribuicao");
            TypeAdapters.STRING.write(out,value.getCodigoDistribuicao());
        }
        if (value.getSignatureDocumentId() != null) {
            out.name("signatureDocumentId");
            TypeAdapters.STRING.write(out,value.getSignatureDocumentId());
        }
        // The boxed Boolean is written only when non-null, so the JSON tells an unset
        // permissaoObservacoes (key absent) apart from an explicit false.
        if (value.getPermissaoObservacoes() != null) {
            out.name("permissaoObservacoes");
            TypeAdapters.BOOLEAN.write(out,value.getPermissaoObservacoes());
        }
        if (value.getTipoRestricaoHorarioComercial() != null) {
            out.name("tipoRestricaoHorarioComercial");
            TypeAdapters.STRING.write(out,value.getTipoRestricaoHorarioComercial());
        }
        if (value.getInicioHorarioComercial1() != null) {
            out.name("inicioHorarioComercial1");
            dateTypeAdapter.write(out,value.getInicioHorarioComercial1());
        }
        if (value.getFinalHorarioComercial1() != null) {
            out.name("finalHorarioComercial1");
            dateTypeAdapter.write(out,value.getFinalHorarioComercial1());
        }
        if (value.getInicioHorarioComercial2() != null) {
            out.name("inicioHorarioComercial2");
            dateTypeAdapter.write(out,value.getInicioHorarioComercial2());
        }
        if (value.getFinalHorarioComercial2() != null) {
            out.name("finalHorarioComercial2");
            dateTypeAdapter.write(out,value.getFinalHorarioComercial2());
        }
        out.name("percentualAbatimento");
        out.value(value.getPercentualAbatimento());
        if (value.getCompromissoID() != null) {
            out.name("compromissoID");
            TypeAdapters.STRING.write(out,value.getCompromissoID());
        }
        if (value.getItensDescEscalonado() != null) {
            out.name("itensDescEscalonado");
            itemDescontoEscalonadoTypeAdapter.write(out,value.getItensDescEscalonado());
        }
        // itensEscalonados is written from its ArrayMap through the Integer/Double map adapter
        // whose constructor builds a new ArrayMap on read.
        if (value.getItensEscalonados() != null) {
            out.name("itensEscalonados");
            itensEscalonadosTypeAdapter.write(out,value.getItensEscalonados());
        }
        if (value.getListBrindesSalvoPedido() != null) {
            out.name("listBrindesSalvoPedido");
            listBrindesSalvoPedidoTypeAdapter.write(out,value.getListBrindesSalvoPedido());
        }
        out.name("obrigaBrinde");
        out.value(value.isObrigaBrinde());
        out.name("utilizaEmbalagemMaster");
        out.value(value.isUtilizaEmbalagemMaster());
        if (value.getModoUtilizaEmbMasterNota() != null) {
            out.name("modoUtilizaEmbMasterNota");
            TypeAdapters.STRING.write(out,value.getModoUtilizaEmbMasterNota());
        }
        out.name("vendaParaExportacaoIndireta");
        out.value(value.isVendaParaExportacaoIndireta());
        if (value.getPrioridadeEntrega() != null) {
            out.name("prioridadeEntrega");
            prioridadeEntregaTypeAdapter.write(out,value.getPrioridadeEntrega());
        }
        // codigoClienteNF, rotaPrevisaoFaturamento and codGrupoEntregaPrevisaoFaturamento are
        // boxed Integers written only when non-null, through KnownTypeAdapters.INTEGER.
        if (value.getCodigoClienteNF() != null) {
            out.name("codigoClienteNF");
            KnownTypeAdapters.INTEGER.write(out,value.getCodigoClienteNF());
        }
        if (value.getClienteTV8() != null) {
            out.name("clienteTV8");
            clienteTypeAdapter.write(out,value.getClienteTV8());
        }
        if (value.getCompromisso() != null) {
            out.name("compromisso");
            compromissoTypeAdapter.write(out,value.getCompromisso());
        }
        if (value.getStatusMotivo() != null) {
            out.name("statusMotivo");
            TypeAdapters.STRING.write(out,value.getStatusMotivo());
        }
        if (value.getDataValidadeOrcamento() != null) {
            out.name("dataValidadeOrcamento");
            dateTypeAdapter.write(out,value.getDataValidadeOrcamento());
        }
        if (value.getDataEmissaoNF() != null) {
            out.name("dataEmissaoNF");
            dateTypeAdapter.write(out,value.getDataEmissaoNF());
        }
        if (value.getPedidoIDTV1() != null) {
            out.name("pedidoIDTV1");
            TypeAdapters.STRING.write(out,value.getPedidoIDTV1());
        }
        if (value.getRequisicaoAutorizacao() != null) {
            out.name("requisicaoAutorizacao");
            requisicaoAutorizacaoTypeAdapter.write(out,value.getRequisicaoAutorizacao());
        }
        // documentos goes through the ArrayList-based DocumentModel adapter, so read gives back an
        // ArrayList.
        if (value.getDocumentos() != null) {
            out.name("documentos");
            documentoTypeAdapter.write(out,value.getDocumentos());
        }
        if (value.getFilialRetira() != null) {
            out.name("filialRetira");
            filialTypeAdapter.write(out,value.getFilialRetira());
        }
        if (value.getDatabaseId() != null) {
            out.name("databaseId");
            TypeAdapters.STRING.write(out,value.getDatabaseId());
        }
        if (value.getGestaoInvestimentos() != null) {
            out.name("gestaoInvestimentos");
            gestaoInvestimentosTypeAdapter.write(out,value.getGestaoInvestimentos());
        }
        out.name("possuiCombos");
        out.value(value.isPossuiCombos());
        if (value.getMovimentacoesProntaEntrega() != null) {
            out.name("movimentacoesProntaEntrega");
            movimentacaoListTypeAdapter.write(out,value.getMovimentacoesProntaEntrega());
        }
        out.name("edicao");
        out.value(value.isEdicao());
        out.name("edicaoOrcamento");
        out.value(value.isEdicaoOrcamento());
        out.name("permiteAntecipacao");
        out.value(value.isPermiteAntecipacao());
        if (value.getOrigemDuplicado() != null) {
            out.name("origemDuplicado");
            TypeAdapters.STRING.write(out,value.getOrigemDuplicado());
        }
        if (value.getSegmento() != null) {
            out.name("segmento");
            segmentoTypeAdapter.write(out,value.getSegmento());
        }
        if (value.getTabelaVenda() != null) {
            out.name("tabelaVenda");
            tabelaVendaTypeAdapter.write(out,value.getTabelaVenda());
        }
        if (value.getSegmentoDisponiveis() != null) {
            out.name("segmentoDisponiveis");
            segmentoListTypeAdapter.write(out,value.getSegmentoDisponiveis());
        }
        if (value.getTabelaVendaDisponiveis() != null) {
            out.name("tabelaVendaDisponiveis");
            tabelaVendaListTypeAdapter.write(out,value.getTabelaVendaDisponiveis());
        }
        out.name("existePedidoMesmoDia");
        out.value(value.isExistePedidoMesmoDia());
        out.name("autorizacaoDesc");
        out.value(value.isAutorizacaoDesc());
        // expressions and the four pinpad maps are written by one shared String map adapter, so
        // all five keys have the same JSON shape.
        if (value.getExpressions() != null) {
            out.name("expressions");
            stringMapTypeAdapter.write(out,value.getExpressions());
        }
        if (value.getManifesto() != null) {
            out.name("manifesto");
            manifestoTypeAdapter.write(out,value.getManifesto());
        }
        out.name("debitarCCSupervisor");
        out.value(value.isDebitarCCSupervisor());
        if (value.getAgendamentoEntrega() != null) {
            out.name("agendamentoEntrega");
            agendamentoEntregaTypeAdapter.write(out,value.getAgendamentoEntrega());
        }
        if (value.getRotaPrevisaoFaturamento() != null) {
            out.name("rotaPrevisaoFaturamento");
            KnownTypeAdapters.INTEGER.write(out,value.getRotaPrevisaoFaturamento());
        }
        if (value.getTurnoPrevisaoFaturamento() != null) {
            out.name("turnoPrevisaoFaturamento");
            TypeAdapters.STRING.write(out,value.getTurnoPrevisaoFaturamento());
        }
        if (value.getPedidoGrupoAgendamentoEntrega() != null) {
            out.name("pedidoGrupoAgendamentoEntrega");
            pedidoGrupoAgendamentoEntregaTypeAdapter.write(out,value.getPedidoGrupoAgendamentoEntrega());
        }
        if (value.getCodGrupoEntregaPrevisaoFaturamento() != null) {
            out.name("codGrupoEntregaPrevisaoFaturamento");
            KnownTypeAdapters.INTEGER.write(out,value.getCodGrupoEntregaPrevisaoFaturamento());
        }
        if (value.getFreteTipo() != null) {
            out.name("freteTipo");
            freteTipoTypeAdapter.write(out,value.getFreteTipo());
        }
        if (value.getParceirosRestricoes() != null) {
            out.name("parceirosRestricoes");
            parceiroRegrasListTypeAdapter.write(out,value.getParceirosRestricoes());
        }
        out.name("pedidoComplementar");
        out.value(value.isPedidoComplementar());
        if (value.getPoliticaIncentivo() != null) {
            out.name("politicaIncentivo");
            politicaIncentivoTypeAdapter.write(out,value.getPoliticaIncentivo());
        }
        if (value.getPoliticasIncentivosDisponiveis() != null) {
            out.name("politicasIncentivosDisponiveis");
            politicaIncentivoListTypeAdapter.write(out,value.getPoliticasIncentivosDisponiveis());
        }
        // numPedRcaOriginal and numPedErpOriginal are boxed Longs omitted when null, whereas
        // numero and numeroERP above are always written.
        if (value.getNumPedRcaOriginal() != null) {
            out.name("numPedRcaOriginal");
            KnownTypeAdapters.LONG.write(out,value.getNumPedRcaOriginal());
        }
        if (value.getNumPedErpOriginal() != null) {
            out.name("numPedErpOriginal");
            KnownTypeAdapters.LONG.write(out,value.getNumPedErpOriginal());
        }
        if (value.getAppVersionName() != null) {
            out.name("appVersionName");
            TypeAdapters.STRING.write(out,value.getAppVersionName());
        }
        if (value.getSaldosCCPedidoFlex() != null) {
            out.name("saldosCCPedidoFlex");
            saldoFlexListTypeAdapter.write(out,value.getSaldosCCPedidoFlex());
        }
        // Reads the field directly, like the assignment in read. Renaming the field or making it
        // inaccessible from this package breaks both directions at once.
        if (value.totaisCampanhasFlex != null) {
            out.name("totaisCampanhasFlex");
            totaisCampanhasFlexTypeAdapter.write(out,value.totaisCampanhasFlex);
        }
        out.name("usaPlanoEticoGenerico");
        out.value(value.isUsaPlanoEticoGenerico());
        if (value.getPaymentRequestId() != null) {
            out.name("paymentRequestId");
            TypeAdapters.STRING.write(out,value.getPaymentRequestId());
        }
        if (value.getWalletId() != null) {
            out.name("walletId");
            TypeAdapters.STRING.write(out,value.getWalletId());
        }
        if (value.getWallet() != null) {
            out.name("wallet");
            walletTypeAdapter.write(out,value.getWallet());
        }
        // The five payment flags are always written, so a Pedido with no payment recorded still
        // carries all five keys, each false.
        out.name("paidByDigitalWallet");
        out.value(value.isPaidByDigitalWallet());
        out.name("paidByCreditCard");
        out.value(value.isPaidByCreditCard());
        out.name("paidByPinPad");
        out.value(value.isPaidByPinPad());
        out.name("cancelledByPinPad");
        out.value(value.isCancelledByPinPad());
        out.name("paidByExternalProvider");
        out.value(value.isPaidByExternalProvider());
        if (value.getExternalProvider() != null) {
            out.name("externalProvider");
            externalProviderTypeAdapter.write(out,value.getExternalProvider());
        }
        if (value.getDadosExtraPagador() != null) {
            out.name("dadosExtraPagador");
            dadosExtraPagadorTypeAdapter.write(out,value.getDadosExtraPagador());
        }
        if (value.getPagamentoServiceType() != null) {
            out.name("pagamentoServiceType");
            pagamentoServiceTypeTypeAdapter.write(out,value.getPagamentoServiceType());
        }
        out.name("numeroCasasDecimaisPedido");
        out.value(value.getNumeroCasasDecimaisPedido());
        // Written with out.value like the is-prefixed flags, despite its get-prefixed getter, so
        // it never drops out of the JSON.
        out.name("numeroCasasDecimaisAlterada");
        out.value(value.getNumeroCasasDecimaisAlterada());
        if (value.getCompromissoObservacao() != null) {
            out.name("compromissoObservacao");
            TypeAdapters.STRING.write(out,value.getCompromissoObservacao());
        }
        // The offer map and its status map are written as separate keys, each skipped on its own
        // when null.
        if (value.getOfertasDinamicasPedido() != null) {
            out.name("ofertasDinamicasPedido");
            ofertaDinamicaPedidoMapTypeAdapter.write(out,value.getOfertasDinamicasPedido());
        }
        if (value.getStatusProviderOfertaDinamicaPedido() != null) {
            out.name("statusProviderOfertaDinamicaPedido");
            statusOfertaDinamicaMapTypeAdapter.write(out,value.getStatusProviderOfertaDinamicaPedido());
        }
        if (value.getStatusProcessamentoOfertaDinamicaPedido() != null) {
            out.name("statusProcessamentoOfertaDinamicaPedido");
            statusProcessamentoTypeAdapter.write(out,value.getStatusProcessamentoOfertaDinamicaPedido());
        }
        if (value.getCodOfertaDinamicasPedido() != null) {
            out.name("codOfertaDinamicasPedido");
            KnownTypeAdapters.LONG.write(out,value.getCodOfertaDinamicasPedido());
        }
        if (value.getTransactionId() != null) {
            out.name("transactionId");
            TypeAdapters.STRING.write(out,value.getTransactionId());
        }
        // Each pinpad map is skipped when null but written when empty, so an empty map appears as
        // {} rather than being left out.
        if (value.getDadosRecebidosPagamentoPinpad() != null) {
            out.name("dadosRecebidosPagamentoPinpad");
            stringMapTypeAdapter.write(out,value.getDadosRecebidosPagamentoPinpad());
        }
        if (value.getDadosEnviadosPagamentoPinpad() != null) {
            out.name("dadosEnviadosPagamentoPinpad");
            stringMapTypeAdapter.write(out,value.getDadosEnviadosPagamentoPinpad());
        }
        if (value.getDadosRecebidosCancelamentoPinpad() != null) {
            out.name("dadosRecebidosCancelamentoPinpad");
            stringMapTypeAdapter.write(out,value.getDadosRecebidosCancelamentoPinpad());
        }
        if (value.getDadosEnviadosCancelamentoPinpad() != null) {
            out.name("dadosEnviadosCancelamentoPinpad");
            stringMapTypeAdapter.write(out,value.getDadosEnviadosCancelamentoPinpad());
        }
        out.name("produtosCotas");
        out.value(value.isProdutosCotas());
        if (value.getFreteNegociacao() != null) {
            out.name("freteNegociacao");
            freteNegociacaoTypeAdapter.write(out,value.getFreteNegociacao());
        }
        if (value.getSolicitacaoPedidoHeader() != null) {
            out.name("solicitacaoPedidoHeader");
            solicitacaoPedidoHeaderTypeAdapter.write(out,value.getSolicitacaoPedidoHeader());
        }
        // The last of the unconditional doubles. Like the others, they cause the write to fail if
        // they hold NaN or an infinity.
        out.name("valorTotalItensSemEstoque");
        out.value(value.getValorTotalItensSemEstoque());
        out.name("pesoTotalItensSemestoque");
        out.value(value.getPesoTotalItensSemestoque());
        // beneficioPromocional is the final key. A new field needs both a block here and a case in
        // read with the same key string, or its value is lost on reading back.
        if (value.getBeneficioPromocional() != null) {
            out.name("beneficioPromocional");
            beneficioPromocionalTypeAdapter.write(out,value.getBeneficioPromocional());
        }

        // Closes the object opened at the start. JsonWriter throws here if a name was written
        // without its value.
        out.endObject();
    }
}
