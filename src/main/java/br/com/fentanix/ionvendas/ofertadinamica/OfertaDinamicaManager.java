/*
 * Applies dynamic offers to a sales order. It opens an offer session on a remote API, sends the
 * order's items to be priced, records each provider's response status on the Pedido, and then
 * rewrites the prices of the affected items. One Retrofit client is built at construction with the
 * current token, company and Gson adapters, and it is reused for every call. applyOfertasDinamicas
 * is the main path: it may call createOfertaDinamica, then calls processOfertaDinamica (both feed
 * handleOfertaResponse), and finally walks the returned and locally flagged items through
 * applyDiscountToItem. Problems are collected through the inherited error list and returned from
 * getErrors.
 */
package br.com.fentanix.ionvendas.ofertadinamica;

import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.OfertaDinamicaBll;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Pedido.StatusOfertaDinamica;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaItem;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.json.adapter.DateWithZoneAdapter;
import br.com.fentanix.ionvendas.json.adapter.OfertaDinamicaAplicacaoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.OfertaDinamicaTipoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.OfertaDinamicaTipoValorAdapterFactory;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.network.ofertadinamica.OfertaDinamicaApi;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.PedidoManagerBase;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPedidoCancelModel;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPedidoModel;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPoliticaComercial;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPromocaoItemModel;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPromocaoModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.query.FilterSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OfertaDinamicaManager extends PedidoManagerBase {

    /**
     * Double-checked locking on the volatile instance ensures the constructor, which builds the
     * Retrofit client, runs once.
     */
    public static OfertaDinamicaManager getInstance() {
        if (instance == null) {
            synchronized (OfertaDinamicaManager.class) {
                if (instance == null) {
                    instance = new OfertaDinamicaManager();
                }
            }
        }

        return instance;
    }

    /**
     * Sent to the API as pedidoFechado through getValue; the values skip 1, and getStatus maps any
     * unlisted value, including 1, to ABERTO.
     */
    public enum ProcessingStatus implements Serializable {
        ABERTO(0), FECHADO(2), AGUARDANDO_FECHAMENTO(3);

        private int value;

        ProcessingStatus(int value) {
            this.value = value;
        }

        public static ProcessingStatus getStatus(int value) {
            switch (value) {
                case 2:
                    return FECHADO;
                case 3:
                    return AGUARDANDO_FECHAMENTO;
                default:
                    return ABERTO;
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * AGUARDANDO_FECHAMENTO also counts as closed, so applyOfertasDinamicas recreates the
         * offer session in both states.
         */
        public boolean isFechado() { return (this == ProcessingStatus.FECHADO || this == ProcessingStatus.AGUARDANDO_FECHAMENTO); }
    }

    private static volatile OfertaDinamicaManager instance;

    /**
     * Built once in the constructor and shared by the create, calculate and cancel calls.
     */
    private Retrofit retrofit;

    private OfertaDinamicaManager() {
        initRetrofit();
    }

    /**
     * Loads the offer's product into the current order item, then chooses a price. A discounting
     * offer uses its offer price; otherwise an item already flagged as an offer item goes back to
     * its offer base price. When neither holds, the item is closed with finishItem unchanged.
     * After a discount, if the sale price differs from the offer price and PedidoItemPricing
     * rejects it against table price, configured decimals and rounding mode, an error is added and
     * the item's offer status records the reason.
     */
    private void applyDiscountToItem(OfertaDinamicaItem ofertaDinamicaItem, String methodId) throws Exception {
        SessionServiceProvider.getInstance().loadProductInternal(
                getPedido(), ofertaDinamicaItem.getCodProd(), ofertaDinamicaItem.getEan()
                , ofertaDinamicaItem.getSequencial(), null, null, false, false, false, null, methodId);

        // No current item after loading means there is nothing to price, so the method stops
        // without calling finishItem.
        if (getPedidoItem() == null) {
            return;
        }

        if (ofertaDinamicaItem.isAplicarDesconto() || getPedidoItem().isOfertaDinamica()) {
            // Defaults to the base price stored before any offer; it is replaced just below when
            // the offer grants a discount.
            double preco = getPedidoItem().getPrecoOfertaDinamicaBase();

            if (ofertaDinamicaItem.isAplicarDesconto()) {
                preco = ofertaDinamicaItem.getPrecoOferta().doubleValue();
            }

            updateItem(preco, ofertaDinamicaItem.isAplicarDesconto(), true, methodId);

            try (PedidoItemPricing pipb = new PedidoItemPricing()) {
                // Deve sinalizar erro na aplicação de ofertas
                if (ofertaDinamicaItem.isAplicarDesconto() && (getPedidoItem().getPrecoVenda() != ofertaDinamicaItem.getPrecoOferta().doubleValue())
                        && !pipb.validarPreco(getPedidoItem().getPrecoTabela(), preco, getPedidoItem().getPercentualDescontoInformado()
                            , GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue()
                            , getPedido().getConfiguracoes().IONV_PED_MODO_ARREDONDAMENTO_VALIDACAO.getValue())) {

                    // The localized message naming the product goes to the error list, keyed by
                    // product code.
                    String string = IonApplication.getInstance().getString(R.string.oferta_dinamica_produto_invalido, getPedidoItem().getProduto().toString());
                    addError(string, getPedidoItem().getProduto().getCodprod());
                    // The detailed text, with offer, table and informed prices, is kept on the
                    // item as the error reason rather than shown in the error list.
                    string = String.format("Preco ofertado (%s) invalido para o preco de tabela (%s). Preco informado ao Gera: %s."
                            , ofertaDinamicaItem.getPrecoOferta(), getPedidoItem().getPrecoTabela(), ofertaDinamicaItem.getPrecoInformado());

                    getPedidoItem().getOfertaDinamicaStatus().setErroAplicacaoOferta(true);
                    getPedidoItem().getOfertaDinamicaStatus().setMotivoErro(string);

                    // A failed reload is not propagated; the item is closed with finishItem
                    // instead.
                    try {
                        loadPedidoItem(methodId);
                    } catch (Exception ex) {
                        finishItem();
                    }
                } else {
                    try {
                        // A successful application clears any error flag left by an earlier run on
                        // this item.
                        getPedidoItem().getOfertaDinamicaStatus().setErroAplicacaoOferta(false);
                        loadPedidoItem(methodId);
                    } catch (Exception ex) {
                        finishItem();
                    }
                }
            }
        } else {
            // Se a OD não mudou o preco, então não deve o ITEM ser mudado
            finishItem();
        }
    }

    /**
     * Runs the call and stores a copy of the provider-keyed result on the order, marking each
     * provider NENHUMA when it returned no offers and ONLINE otherwise. A null or empty map
     * changes nothing. Offers are registered through OfertaDinamicaBll only when the order had no
     * earlier result or the call is a create. A create also stores each entry's offer code. On
     * failure, an authorization error is rethrown after notifying listeners, and any other error
     * clears the offers and marks every configured provider.
     */
    private void handleOfertaResponse(final Pedido pedido, final Call<Map<String, OfertaDinamicaPedido>> call, final String methodId) throws IonException {
        try {
            final Map<String, OfertaDinamicaPedido> map = RetrofitClient.execute(call, 3);

            if (map != null && !map.isEmpty()) {
                // Must be computed before the map is replaced below, because the null test refers
                // to the previous result.
                boolean monitorarOferta = pedido.getOfertasDinamicasPedido() == null || methodId.equals("createOfertaDinamicaRequest");

                // Copied into a HashMap, so the order in which providers are visited is
                // unspecified.
                pedido.setOfertasDinamicasPedido(
                        new HashMap<>(map)
                );

                for (final Map.Entry<String, OfertaDinamicaPedido> entry : pedido.getOfertasDinamicasPedido().entrySet()) {
                    if (entry.getValue().getListaOfertasPedido() == null
                            || entry.getValue().getListaOfertasPedido().isEmpty()) {
                        pedido.getStatusProviderOfertaDinamicaPedido().put(entry.getKey(), StatusOfertaDinamica.NENHUMA);
                    } else {
                        pedido.getStatusProviderOfertaDinamicaPedido().put(entry.getKey(), StatusOfertaDinamica.ONLINE);
                    }

                    if (monitorarOferta) {
                        try (OfertaDinamicaBll bll = new OfertaDinamicaBll()) {
                            bll.registrarOferta(pedido, entry);
                        }
                    }

                    if (methodId.equals("createOfertaDinamicaRequest")) {
                        // With several providers each entry overwrites the code, so the last entry
                        // visited is the one kept.
                        pedido.setCodOfertaDinamicasPedido(entry.getValue().getCodOferta());
                    }
                }
            }
        } catch (final Exception ex) {
            if (LoginUtil.isUnauthorized(ex)) {
                logError(
                        ex,
                        String.format("Falha de autenticacao ao executar %s para o pedido %s.", methodId, pedido.getPedidoID()),
                        "OfertasDinamicaManager_MANAGER_LOG"
                );

                // Posted to the application's main handler so the listener runs on the main thread
                // whatever thread made this call.
                IonApplication.getInstance().getMainHandler().post(() -> BroadcastHelper.getInstance().getEvents().onAuthAvailable("Ofertas", null));

                throw new IonUnauthorizedException(ex.getMessage(), 401);
            }

            // Offers are cleared so later steps see no result instead of a stale one.
            pedido.setOfertasDinamicasPedido(null);

            // The statuses cover the configured provider list, not map keys, because no response
            // arrived. Each provider gets OFFLINE when hasInternetConnection is false and ERRO
            // otherwise.
            for (String providerName : getOfertasProviders()) {
                if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
                    logError(
                            ex,
                            " Sem acesso a internet",
                            "OfertasDinamicaManager_MANAGER_LOG"
                    );

                    pedido.getStatusProviderOfertaDinamicaPedido().put(providerName, StatusOfertaDinamica.OFFLINE);
                } else {
                    logError(
                            ex,
                            "",
                            "OfertasDinamicaManager_MANAGER_LOG"
                    );

                    pedido.getStatusProviderOfertaDinamicaPedido().put(providerName, StatusOfertaDinamica.ERRO);
                }
            }
        }
    }

    /**
     * Registers a Date adapter and three offer adapter factories on Gson, then builds the client
     * for API version V3 with the token and company read from TokenManager at this moment.
     */
    private void initRetrofit() {
        final TokenManager manager = TokenManager.getInstance();
        final IonToken token = manager.loadCurrentToken();
        final IonCompanyEntry company = manager.getCurrentCompany();

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateWithZoneAdapter());
        gsonBuilder.registerTypeAdapterFactory(new OfertaDinamicaTipoAdapterFactory());
        gsonBuilder.registerTypeAdapterFactory(new OfertaDinamicaTipoValorAdapterFactory());
        gsonBuilder.registerTypeAdapterFactory(new OfertaDinamicaAplicacaoAdapterFactory());

        final Gson gson = gsonBuilder.create();

        final RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();

        builder.gson(gson);
        builder.token(token);
        builder.company(company);
        builder.apiVersion(RetrofitClient.ApiVersion.V3);
        retrofit = builder.build();
    }

    @Override
    public void unregisterAlerts() {
        super.unregisterAlerts();
    }

    /**
     * Shows progress and clears earlier alerts first, so the errors returned belong to this run
     * only. The offer session is recreated when the order's status counts as closed or when
     * recarregar is set. The status is then reset to ABERTO and all items are sent for
     * calculation. If checkOfertasStatus reports failure, the errors are returned before any item
     * is touched.
     */
    public TreeMap<Integer, Message> applyOfertasDinamicas(final Pedido pedidoParametro, final boolean recarregar) throws Exception {
        final String functionName = "pedido_manager_base_oferta_dinamica";
        PrintServiceProvider.getInstance().mostrarProgressoSimples(IonApplication.getInstance().getString(R.string.processando), "APLICANDO_OFERTA_DINAMICA_ITEM_PEDIDO");

        clearAlerts();

        if (pedidoParametro.getStatusProcessamentoOfertaDinamicaPedido().isFechado() || recarregar) {
            createOfertaDinamica(pedidoParametro);
        }

        // Reset before processing, so the calculation request carries pedidoFechado 0.
        pedidoParametro.setStatusProcessamentoOfertaDinamicaPedido(ProcessingStatus.ABERTO);

        if (!processOfertaDinamica(pedidoParametro, true)) {
            return getErrors();
        }

        try {
            registerItemAlerts(false, functionName);

            // Items returned by every provider are gathered first, in map iteration order.
            List<OfertaDinamicaItem> itens = new ArrayList<>();

            // Itens adquiridos
            if (pedidoParametro.getOfertasDinamicasPedido() != null) {
                for (final Map.Entry<String, OfertaDinamicaPedido> item : pedidoParametro.getOfertasDinamicasPedido().entrySet()) {
                    itens.addAll(item.getValue().getItens());
                }
            }

            // Itens que foram marcados para aplicação mas ainda não adquiridos ou não existentes
            try (PedidoItemPricing pipb = new PedidoItemPricing()) {
                FilterSet fs = new FilterSet();
                fs.addFilter(PedidoItemFilter.FILTER_OFERTA_DINAMICA(true));
                List<PedidoItem> leftPedidoItens = pipb.loadPedidoItems(fs, pedidoParametro, false, false, "Y", "OfertasDinamicaManager_MANAGER_LOG");
                for (PedidoItem pi : leftPedidoItens) {
                    // Order items still flagged as offer items but absent from the response are
                    // added too, so their prices are revisited. The match uses a probe item built
                    // from the packaging code, so it depends on how OfertaDinamicaItem compares
                    // items.
                    if (!itens.contains(new OfertaDinamicaItem(pi.getEmbalagem().getCodembalagem()))) {
                        itens.add(new OfertaDinamicaItem(pi));
                    }
                }
            }

            for (final OfertaDinamicaItem item : itens) {
                // The position comes from indexOf and feeds only the progress bar.
                applyItemWithProgress(itens.indexOf(item), itens.size(), item, functionName); // Atualiza o preço (ou desmarca) o item no pedido
            }
        } finally {
            // Runs even when applying an item throws, so the alerts registered above are always
            // removed.
            unregisterAlerts();
        }

        return getErrors();
    }

    /**
     * Sends the cancel model with the shared client. A failure surfaces from
     * RetrofitClient.execute as IonException, and nothing on any order is changed here.
     */
    public void cancelOfertaDinamicaPedido(final OfertaDinamicaPedidoCancelModel ofertaDinamicaPedidoCancelModel) throws IonException {
        LogManager.debug("OfertasDinamicaManager_MANAGER_LOG", "cancelarPedidoOfertaDinamicaRequest()");

        final OfertaDinamicaApi api = retrofit.create(OfertaDinamicaApi.class);
        final Call<Void> response = api.cancelarOferta(ofertaDinamicaPedidoCancelModel);

        RetrofitClient.execute(response, 3);
    }

    public void updateOfertasDinamicas(final Pedido pedido, int action_id) throws IonException {
        // An action_id of 3100 skips the progress dialog; any other value shows it before the
        // offer session is recreated.
        if (action_id != 3100) {
            PrintServiceProvider.getInstance().mostrarProgressoSimples(IonApplication.getInstance().getString(R.string.atualizando_ofertas_dinamicas), "CREATE_OFERTAS_DINAMICAS_ACTION");
        }

        createOfertaDinamica(pedido);
    }

    /**
     * Cria a oferta dinamica do pedido na API e atualiza o status dos provedores no pedido.
     * @param pedido : Instância do pedido
     * @throws IonException
     */
    public void createOfertaDinamica(final Pedido pedido) throws IonException {
        LogManager.debug("OfertasDinamicaManager_MANAGER_LOG", "createOfertaDinamicaRequest()");
        final OfertaDinamicaApi api = retrofit.create(OfertaDinamicaApi.class);

        final OfertaDinamicaPedidoModel ofertaDinamicaPedidoModel = new OfertaDinamicaPedidoModel();

        ofertaDinamicaPedidoModel.setPedidoId(pedido.getPedidoID());
        ofertaDinamicaPedidoModel.setSessionId(pedido.getSessionID());
        ofertaDinamicaPedidoModel.setCodVendedor(pedido.getCodVendedorPedido());
        ofertaDinamicaPedidoModel.setCodCliente(pedido.getCliente().getCodcli());
        ofertaDinamicaPedidoModel.setCodFilial(pedido.getFilial().getCodFilial());
        // An order without an invoice branch sends an empty string rather than null.
        ofertaDinamicaPedidoModel.setCodFilialNf(pedido.getFilialNF() == null ? "" : pedido.getFilialNF().getCodFilial());
        ofertaDinamicaPedidoModel.setNumeroPedidoRca(pedido.getNumero());
        ofertaDinamicaPedidoModel.setDataAbertura(pedido.getDataAbertura());
        ofertaDinamicaPedidoModel.setCodCob(pedido.getCobranca().getCodcob());
        ofertaDinamicaPedidoModel.setCodPlPag(br.com.fentanix.ionvendas.util.PaymentPlanHelper.getPlanCode(pedido, br.com.fentanix.ionvendas.util.PaymentPlanHelper.PaymentPlanKind.COMUM));

        // Only complementary orders carry the original ERP order number; for the others it stays
        // unset.
        if (pedido.isPedidoComplementar()) {
            ofertaDinamicaPedidoModel.setNumeroPedidoErpOriginal(pedido.getNumPedErpOriginal());
        }

        final Call<Map<String, OfertaDinamicaPedido>> response = api.iniciarOferta(ofertaDinamicaPedidoModel);

        // The create tag makes handleOfertaResponse register the offers and store the returned
        // offer code on the order.
        handleOfertaResponse(pedido, response, "createOfertaDinamicaRequest");
    }

    public List<String> getOfertasProviders() {
        // The double cast through List<?> reinterprets the configured list as strings without
        // checking its elements. These names are the providers marked OFFLINE or ERRO when a
        // request fails.
        return (List<String>) (List<?>) GlobalConfig.getInstance().getValueAsList(GlobalConfig.ION_OFERTAS_DINAMICAS_PROVEDORES);
    }

    /**
     * Builds one API item per order item. processarTodosOsItens chooses between the unfiltered
     * item search and the lookup by order id.
     */
    public List<OfertaDinamicaPromocaoItemModel> buildPromocaoItems(final Pedido pedido, final boolean processarTodosOsItens) throws IonException {
        final List<OfertaDinamicaPromocaoItemModel> ofertaDinamicaPromocaoItemModelList = new ArrayList<>();

        try (final PedidoItemPricing pedidoItemBll = new PedidoItemPricing()) {
            final List<PedidoItem> list;

            if (processarTodosOsItens) {
                list = pedidoItemBll.buscarItensPedido(pedido, 0, true); // Traz todos os itens do pedido, sem filtros
            } else {
                list = pedidoItemBll.getItensByPedidoId(pedido.getPedidoID(), false);
            }

            for (final PedidoItem item : list) {
                final OfertaDinamicaPromocaoItemModel model = new OfertaDinamicaPromocaoItemModel();
                model.setSequencia(item.getSequencia());
                model.setPrecoTabela(item.getPrecoTabela());
                model.setEan(item.getEmbalagem().getCodembalagem());
                model.setQuantidade(item.getQuantidade());
                model.setBonificado(item.isBonificado());
                // movimentaCC is true when the item has a discount campaign, or when sale price
                // minus the conta-corrente base price is non-zero after default rounding; a
                // difference that rounds to zero counts as no movement.
                model.setMovimentaCC(item.getCampanhaDesconto() != null || CalcUtil.roundDefault(item.getPrecoVenda() - item.getPrecoBaseContaCorrente()) != 0D);
                // The informed price is the offer base price, the same value applyDiscountToItem
                // restores when an offer no longer discounts the item.
                model.setPrecoInformado(item.getPrecoOfertaDinamicaBase());

                // Only an applied commercial policy is sent, carrying just its discount code.
                if (item.getPoliticaComercialDesconto() != null && item.getPoliticaComercialDesconto().isAplicada()) {
                    model.setPoliticaComercial(new OfertaDinamicaPoliticaComercial());
                    model.getPoliticaComercial().setCodDesconto(item.getPoliticaComercialDesconto().getCodigo());
                }

                ofertaDinamicaPromocaoItemModelList.add(model);
            }
        }

        return ofertaDinamicaPromocaoItemModelList;
    }

    /**
     * Sends the order header, its processing status, the offer code kept from createOfertaDinamica
     * and the item list. It also asks the API to return offers not yet acquired and partial ones.
     * The response goes through handleOfertaResponse under the process tag, so offers are
     * registered only if the order had no earlier result. The returned boolean comes from
     * checkOfertasStatus.
     */
    public boolean processOfertaDinamica(final Pedido pedido, final boolean processarTodosOsItens) throws IonException {
        LogManager.debug("OfertasDinamicaManager_MANAGER_LOG", "processOfertaDinamicaRequest()");

        final OfertaDinamicaApi api = retrofit.create(OfertaDinamicaApi.class);

        final OfertaDinamicaPromocaoModel model = new OfertaDinamicaPromocaoModel();
        model.setPedidoId(pedido.getPedidoID());
        model.setSessionId(pedido.getSessionID());
        model.setCodVendedor(pedido.getCodVendedorPedido());
        model.setCodCliente(pedido.getCliente().getCodcli());
        model.setCodFilial(pedido.getFilial().getCodFilial());
        model.setCodFilialNf(pedido.getFilialNF() == null ? "" : pedido.getFilialNF().getCodFilial());
        model.setNumeroPedidoRca(pedido.getNumero());
        model.setDataAbertura(pedido.getDataAbertura());
        model.setCodCob(pedido.getCobranca().getCodcob());
        model.setCodPlPag(br.com.fentanix.ionvendas.util.PaymentPlanHelper.getPlanCode(pedido, br.com.fentanix.ionvendas.util.PaymentPlanHelper.PaymentPlanKind.COMUM));

        if (pedido.isPedidoComplementar()) {
            model.setNumeroPedidoErpOriginal(pedido.getNumPedErpOriginal());
        }

        model.setPedidoFechado(pedido.getStatusProcessamentoOfertaDinamicaPedido().getValue());
        model.setRetornarPromocoesNaoAdquiridas(true);
        model.setRetornarPromocoesParciais(true);
        model.setCodOferta(pedido.getCodOfertaDinamicasPedido());
        model.setItems(buildPromocaoItems(pedido, processarTodosOsItens));

        // The full request is logged as JSON at info level before it is sent.
        Log.i("OfertasDinamicaManager_MANAGER_LOG", GsonHelper.getInstance().toJson(model));

        final Call<Map<String, OfertaDinamicaPedido>> response = api.calcularOferta(model);

        handleOfertaResponse(pedido, response, "processOfertaDinamicaRequest");

        return checkOfertasStatus(pedido);
    }

    /**
     * idx is zero-based and the bar shows idx + 1 of the total; for example, the first of 4 items
     * shows 1 of 4.
     */
    public void applyItemWithProgress(final int idx, final int quantidadeTotalItens, final OfertaDinamicaItem oi, final String methodId) throws Exception {
        PrintServiceProvider.getInstance().mostrarBarraProgresso("APLICANDO_OFERTA_DINAMICA_ITEM_PEDIDO", IonApplication.getInstance().getString(R.string.processando), idx + 1, quantidadeTotalItens);
        applyDiscountToItem(oi, methodId);
    }

    /**
     * Any ONLINE provider means success even if others failed. Otherwise ERRO outranks OFFLINE, so
     * at most one error is added. A status map holding only NENHUMA entries, or none at all, also
     * counts as success.
     */
    boolean checkOfertasStatus(Pedido pedido) {
        if (pedido.getStatusProviderOfertaDinamicaPedido().containsValue(StatusOfertaDinamica.ONLINE)) {
            return true;
        }

        if (pedido.getStatusProviderOfertaDinamicaPedido().containsValue(StatusOfertaDinamica.ERRO)) {
            addError(IonApplication.getInstance().getString(R.string.ofertas_dinamicas_erro_obter), 9999999);
            return false;
        }

        if (pedido.getStatusProviderOfertaDinamicaPedido().containsValue(StatusOfertaDinamica.OFFLINE)) {
            addError(IonApplication.getInstance().getString(R.string.sem_conexao_internet), 999998);
            return false;
        }

        return true;
    }

}
