/*
 * Reads and writes sales orders in the device's local database, and exports an order as a PDF
 * through a server service. Nearly every method loads a SQL text from the app assets under folders
 * such as SQL/Pedidos. Some methods splice fragments into marker comments in that text, then bind
 * named parameters, run it on the shared DatabaseHelper and map cursor rows into entities such as
 * Pedido. Orders exist in two layers. persistPedidoTemp writes the working copy and its JSON to
 * the temp tables, loadPedidoWithSequence reads it back, and savePedido persists the temp copy
 * before running the permanent save script. Order writes are serialized on a static lock shared by
 * every instance. Each instance opens its own connection in its constructor and releases it in
 * dispose.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;
import android.util.Pair;

import br.com.fentanix.ionvendas.bll.TipoVendaService;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.DadosImportacao;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Funcionario;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFornec;
import br.com.fentanix.ionvendas.entity.PedidoSaldoRCAPrev;
import br.com.fentanix.ionvendas.entity.PedidoStatusFromHistory;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.SerializedDataExtra;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.VendasDia;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiClientBuilder;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.network.download.FileDownloader;
import br.com.fentanix.ionvendas.api.orders.OrderService;
import br.com.fentanix.ionvendas.json.mapper.JsonMapper;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.spreadsheet.ImportParser;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.order.PedidoPeriodo;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderHeader;
import br.com.fentanix.ionvendas.webapi.models.orders.SignOrderLogoFilialModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.database.ColumnValue.ColumnType;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Disposable because each instance opens a DatabaseHelper in its constructor; callers
 * should call dispose when done so the helper is released, and every method below builds its
 * queries from that one helper through getDatabase.
 */
public class PedidoDao implements Disposable {

    /**
     * Static, so it guards savePedido, persistPedidoTemp and deletePedidoTemp across all PedidoDao
     * instances, not just within one; savePedido calls persistPedidoTemp while holding it, which
     * works because Java intrinsic locks are reentrant for the same thread.
     */
    private static final Object lock = new Object();

    /**
     * Assigned once by either constructor and returned by getDatabase; dispose releases it but
     * does not clear the reference.
     */
    private DatabaseHelper database;

    /**
     * Opens the database at the path of the current token held by TokenManager, so a TokenManager
     * token must already be loaded before an instance is created.
     */
    public PedidoDao() {
        this.database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        // Gives the helper a fixed numeric date-time pattern with an English locale, so the way
        // dates are written and parsed does not follow the device language.
        this.database.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
        // Opens the connection immediately, so the first query does not pay that cost and a bad
        // path fails here rather than inside a later method.
        this.database.getConnection();
    }

    /**
     * Fills the pharmacy payment plan marker in a totals query, used by updateTotalizadores; the
     * filter set must contain UTILIZA_PLPAG_MEDICAMENTO with a non-null value, because equals is
     * called on it directly.
     */
    private String replaceMedicamentoPlpag(FilterSet filters, final String baseSql) {
        // Only the exact value "Y" selects the asset file; "N", "y" or any other text leaves
        // fileName empty and falls through to the zero-column branch.
        final String fileName = filters.getFilter("UTILIZA_PLPAG_MEDICAMENTO").getValue().equals("Y")
                ? "ObterTotalizadoresPlPagMedicamento.sql"
                : "";

        String sql;

        if (fileName.equals("")) {
            // Four literal zeros with the same column aliases keep the surrounding SELECT shape
            // identical whether or not the plan is used; the trailing comma and space mean the
            // marker must sit in front of further select columns.
            sql = " 0 AS TOTALITENSPLPAGETICO, " +
                    "0 AS TOTALITENSPLPAGGENERICO, " +
                    "0 AS TOTALVLITENSPLPAGETICO, " +
                    "0 AS TOTALVLITENSPLPAGGENERICO, ";

        } else {
            final String[] paths = new String[]{"SQL", "Plpag"};
            // The asset text is inserted verbatim, so it must also end in a form that fits the
            // place of the marker in the base SQL.
            sql = ResourcesUtil.readAssetText(paths, fileName);
        }

        // StringUtils.replace swaps every occurrence of the literal marker; if the base SQL has no
        // such marker the text is returned unchanged and the fragment is dropped.
        return StringUtils.replace(baseSql, "/**{ION#MATCH_REPLACE_PLPAG_MEDICAMENTO}**/", sql);
    }

    /**
     * Builds an authenticated Retrofit client for the current token and company and tries to sign
     * a branch logo URL. It then requests the PDF export and hands the call to FileDownloader with
     * a file in the documents directory. The logo request uses Call.execute, which blocks the
     * calling thread.
     */
    private void exportOrderPdf(final ExportOrderModel.Order order, final String pedidoID, final long numPedidoVenda, boolean isOrcamento, final DownloadListener listener) throws Exception {
        final TokenManager tokenManager = TokenManager.getInstance();
        final IonToken token = tokenManager.loadCurrentToken();
        final IonCompanyEntry companyEntry = tokenManager.getCurrentCompany();
        // The number used in the file name comes from the order when one is given, otherwise from
        // numPedidoVenda.
        final long orderNumber = order == null ? numPedidoVenda : order.getNumero();
        // Falls back to client code 0 when there is no order or the order has no client.
        final int orderClientId = order == null || order.getCliente() == null ? 0 : order.getCliente().getCodcli();

        ApiClientBuilder retrofitClientBuilder = new ApiClientBuilder();
        retrofitClientBuilder.token(token);
        retrofitClientBuilder.company(companyEntry);
        // The same timeout value is applied to connect, read and write, since the export can be
        // slow to produce.
        retrofitClientBuilder.connectTimeout(60L);
        retrofitClientBuilder.readTimeout(60L);
        retrofitClientBuilder.writeTimeout(60L);

        final OrderService orderService = retrofitClientBuilder.build().create(OrderService.class);

        final ExportOrderModel exportOrderModel = new ExportOrderModel();
        exportOrderModel.setOrderClientId(orderClientId);
        exportOrderModel.setOrderNumber(numPedidoVenda);
        // The server receives "NONE" whenever a positive number is given or the id is empty.
        // exportOrderPdfByOrder passes 0 and the order's id, so the id is sent.
        // exportOrderPdfByNumero passes a null id, so "NONE" is sent with the number.
        exportOrderModel.setOrderId(numPedidoVenda > 0L || TextUtils.isEmpty(pedidoID) ? "NONE" : pedidoID);
        exportOrderModel.setExportFormatId(2);
        exportOrderModel.setOrder(order);

        // Builds the storage path of the branch logo from nine-digit zero-padded customer and
        // company ids; for customer 42, company 7 and branch "1" it yields
        // "000000042/000000007/Logos/Filiais/1.image". It needs an order with a user and a branch.
        final String logoPath = String.format("%09d/%09d/Logos/Filiais/%s.image", order.getUsuario().getCustomerID(), order.getUsuario().getCompanyID(), order.getFilial().getCodFilial());
        final SignOrderLogoFilialModel signOrderLogoModel = new SignOrderLogoFilialModel(logoPath);

        final Call<ResponseBody> downloadLogoCall = orderService.signOrderLogoUrl(signOrderLogoModel);
        // Synchronous call, so the signed URL is known before the export request is built.
        final Response<ResponseBody> downloadLogoResponse = downloadLogoCall.execute();

        // When the signing call fails or returns no body, the logo field is left as it was and the
        // export still goes ahead.
        if (downloadLogoResponse.isSuccessful() && downloadLogoResponse.body() != null) {
            try {
                // The response is read as text and parsed as a JSON object whose signedLogoUrl
                // member becomes the branch logo inside the same order object that the export
                // model carries.
                final String strLogoUrl = downloadLogoResponse.body().string();
                final JsonParser jsonParser = new JsonParser();

                final JsonObject jLogomarca = jsonParser.parse(strLogoUrl).getAsJsonObject();
                final String logoUrl = jLogomarca.get("signedLogoUrl").getAsString();
                exportOrderModel.getOrder().getFilial().setLogomarca(logoUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The export call is only created here; FileDownloader receives the unexecuted call
        // together with the target file and the listener.
        final Call<ResponseBody> response = orderService.exportOrder(exportOrderModel);

        // Budgets and orders get different prefixes; for isOrcamento true and order number 123 the
        // file is "Orcamento_123.pdf", otherwise "Pedido_123.pdf".
        final String fileName = (isOrcamento ? "Orcamento_" : "Pedido_") + orderNumber + ".pdf";
        final File file = new File(ResourcesUtil.getDocumentsDirectory(), fileName);

        FileDownloader.download(response, file, listener);
    }

    /**
     * Records which AI order request produced this order; does nothing when the order has no
     * request header or the header has an empty request id, so ordinary orders are left untouched.
     */
    private void saveSolicitacaoIaResultado(Pedido pedido) {

        final SolicitacaoPedidoHeader solicitacaoPedidoHeader = pedido.getSolicitacaoPedidoHeader();

        if (solicitacaoPedidoHeader == null || TextUtils.isEmpty(solicitacaoPedidoHeader.getSolicitacaoId()))
            return;

        final QueryBuilder q = getDatabase().createQuery();

        final String sql = "InserirPedidoIaResultado.sql";
        final String[] paths = new String[]{"SQL", "PedidoIA", "Pedido"};
        // The script is read from SQL/PedidoIA/Pedido and receives just the two ids.
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.addColumn(":solicitacao_id", ColumnType.STRING, solicitacaoPedidoHeader.getSolicitacaoId());
        q.params.addColumn(":pedido_id", ColumnType.STRING, pedido.getPedidoID());

        q.execute();
    }

    /**
     * Counts pending orders of the given kind by binding it as :TIPO; the public wrappers
     * countPedidosPendentesTipoZero and countPedidosPendentesTipoUm call it with 0 and 1.
     */
    private int countPedidosPendentes(int tipo) {

        int p = 0;
        final QueryBuilder query = getDatabase().createQuery();
        final String q = "CountPedidosPendentes.sql";
        final String[] q_path = new String[]{"SQL", "Pedidos"};
        query.params.addColumn(":TIPO", ColumnType.NUMBER, tipo);
        final String sql = ResourcesUtil.readAssetText(q_path, q);
        query.setSql(sql);
        p = query.queryInt();
        return p;
    }

    /**
     * Copies only the summary columns needed by listPedidosBonificacao into the given order and
     * returns the same instance, so the caller can pass a fresh Pedido and add it straight to a
     * list.
     */
    private Pedido fillPedidoFromCursor(Pedido pedido, CursorWrapper c) {

        pedido.setNumero(c.getLongByName("NUMERO"));
        pedido.setNumeroERP(c.getLongByName("NUMEROERP"));
        pedido.setData(c.getDateByName("DATA"));
        pedido.getTotalizadores().setPrecoVenda(c.getDoubleByName("PVENDA"));
        pedido.setPedidoID(c.getStringByName("PEDIDO_ID"));
        // The row's CODPLPAG is stored as the TV1 payment plan code, not through
        // PaymentPlanHelper.
        pedido.setCodPlanoPagamentoTV1(c.getIntByName("CODPLPAG"));

        return pedido;
    }

    /**
     * Lists orders in the temp layer that can be resumed, pairing each PEDIDO_ID with its status
     * parsed by StatusPedido.getStatusPedido; an empty result gives an empty list.
     */
    public List<RecoverablePedido> listRecoverablePedidos() {
        final List<RecoverablePedido> l = new ArrayList<>();
        final QueryBuilder query = getDatabase().createQuery();
        final String sql = "ListRecoverablePedidos.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        query.setSql(fullSQL);
        final CursorWrapper c = getDatabase().getWrappedCursor(query);
        // moveToFirstOrNext moves to the first row on the first call and to the next row
        // afterwards, returning false when none is left; every list method in this class loops
        // this way.
        while (c.moveToFirstOrNext()) {
            l.add(new RecoverablePedido(c.getStringByName("PEDIDO_ID"), Pedido.StatusPedido.getStatusPedido(c.getStringByName("STATUS"))));
        }
        c.close();
        return l;
    }

    /**
     * Returns one delivery type per row, mapped by TipoEntrega.getTipoEntrega, for the orders
     * matched by the filter set's parameters.
     */
    public List<TipoEntrega> listTipoEntregas(final FilterSet filters) {
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "ListTipoEntregasIncluidoNoPedido.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);
        q.setSql(fullSQL);
        q.params.addFromFilterSet(filters);
        final CursorWrapper c = getDatabase().getWrappedCursor(q);
        final List<TipoEntrega> l = new ArrayList<>();
        while (c.moveToFirstOrNext()) {
            l.add(TipoEntrega.getTipoEntrega(c.getStringByName("TIPOENTREGA")));
        }
        c.close();
        return l;
    }

    /**
     * Lists the items of one return; search must not be null, because the replace call is made on
     * it before anything else.
     */
    public List<PedidoDevolucaoItem> listDevolucaoItens(final long numeroDevolucao, final String search) {
        final QueryBuilder query = getDatabase().createQuery();
        final String sql = "ListarDevolucoesItens.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Devolucoes"};
        String fullSQL = ResourcesUtil.readAssetText(paths, sql);
        // The search text is placed into the SQL, so single quotes are escaped
        fullSQL = fullSQL.replace(":FILTER_VALUE", search.replace("'", "''"));

        query.setSql(fullSQL);
        // Only the return number is bound as a parameter; the search text is already part of the
        // SQL.
        query.bindLong(":numdevolucao", numeroDevolucao);
        final List<PedidoDevolucaoItem> l = new ArrayList<>();
        final CursorWrapper c = getDatabase().getWrappedCursor(query);
        while (c.moveToFirstOrNext()) {
            final PedidoDevolucaoItem item = new PedidoDevolucaoItem();
            item.setCodProd(c.getIntByName("codprod"));
            item.setDescricaoProd(c.getStringByName("descricao"));
            item.setCodEmbalagem(c.getStringByName("codembalagem"));
            // Packaging may be null, while the other text columns are read with the non-null
            // getter.
            item.setEmbalagem(c.getStringOrNullByName("embalagem"));
            item.setQt(c.getDoubleByName("qt"));
            item.setVlDevolucao(c.getDoubleByName("vldevolucao"));

            l.add(item);
        }
        c.close();
        return l;
    }

    /**
     * Lists returns in a date range with free-text search, optionally for one client and
     * optionally only for the seller of the current session.
     */
    public List<PedidoDevolucao> listDevolucoes(final Date dtInicial, final Date dtFinal, final String search, final boolean somenteVendedor, final int codCli) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "ListarDevolucoes.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Devolucoes"};
        String fullSQL = ResourcesUtil.readAssetText(paths, sql);
        // The search text is placed into the SQL, so single quotes are escaped
        final String safeSearch = search.replace("'", "''");

        // A codCli of 0 means every client; any other value fills the client marker with a literal
        // comparison, e.g. 1500 gives "AND IONV_CLIENTES.CODCLI = 1500".
        if (codCli !=0){
            fullSQL = fullSQL.replace(":FILTER_VALUE", safeSearch).replace("/**ION#MATCH_REPLACE_CODCLI**/", "AND IONV_CLIENTES.CODCLI = " + codCli);
        }else {
            fullSQL = fullSQL.replace(":FILTER_VALUE", safeSearch);
        }

        q.setSql(fullSQL);
        // When somenteVendedor is false the bound seller code is null, and how that null narrows
        // the result is decided by the SQL text; when true, a seller must be present in the
        // SessionManager.
        Integer codVendedor = somenteVendedor ? SessionManager.getInstance().getVendedor().getCodvendedor() : null;
        q.bindInt(":codvendedor", codVendedor);
        // Start and end dates are bound with the helper's date format, so the SQL compares them in
        // that form.
        q.bindDate(":datainicio", dtInicial);
        q.bindDate(":datafim", dtFinal);
        q.setSql(fullSQL);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);
        final List<PedidoDevolucao> l = new ArrayList<>();
        while (c.moveToFirstOrNext()) {
            PedidoDevolucao pedidoDevolucao = new PedidoDevolucao();
            pedidoDevolucao.setNumDevolucao(c.getLongByName("numdevolucao"));
            pedidoDevolucao.setCodCli(c.getIntByName("codcli"));
            pedidoDevolucao.setCodigoVendedor(c.getIntByName("codvendedor"));
            pedidoDevolucao.setCodFilial(c.getStringByName("codfilial"));
            pedidoDevolucao.setDtEmissao(c.getDateByName("dtemissao"));
            pedidoDevolucao.setMotivo(c.getStringByName("motivo"));
            pedidoDevolucao.setNumNota(c.getLongByName("numnota"));
            pedidoDevolucao.setNumPedido(c.getLongByName("numpedido"));
            pedidoDevolucao.setRazaoSocial(c.getStringByName("razaosocial"));
            pedidoDevolucao.setVlDevolucao(c.getDoubleByName("vldevolucao"));

            l.add(pedidoDevolucao);
        }
        c.close();
        return l;
    }

    /**
     * Only parses the given JSON with ImportParser; no database access happens here.
     */
    public DadosImportacao parseDadosImportacao(final String json) {
        return new ImportParser().parse(json);
    }

    /**
     * Picks the next order waiting to be sent, at most one, deserializes the order JSON stored
     * with it and restores its retry state; returns null when nothing qualifies.
     */
    public Pedido loadNextPendingPedido() {
        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        final QueryBuilder query = getDatabase().createQuery();
        final String sql = "LoadNextPendingPedido.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        // The current time in epoch milliseconds is passed so the SQL can compare it with the
        // stored retry schedule.
        query.bindLong("PRETRYTIME", System.currentTimeMillis());

        // Both global send flags are bound so the SQL can keep or skip orders according to those
        // two settings.
        query.bindBoolean("ENVIAR_PEDIDO_CLIENTE_BLOQUEADO", GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO));
        query.bindBoolean("ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA", GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA));

        query.setSql(fullSQL);

        final CursorWrapper c = getDatabase().getWrappedCursor(query);
        Pedido pedido = null;

        // Only the first row is used, so the order of the SQL result decides which pending order
        // is sent next.
        if (c.moveToFirstOrNext()) {
            pedido = mapper.fromJson(c.getStringByName("serialized_data"), Pedido.class);
            // The retry columns are read after deserializing, so their values overwrite whatever
            // the JSON held; updatePedidoStatus writes these columns.
            pedido.setNextRetry(c.getLongByName("pedido_next_retry"));
            pedido.setRetryCount(c.getIntByName("pedido_retry_count"));
        }

        c.close();

        return pedido;
    }

    /**
     * Writes each stored item discount authorization of the order into the given JsonWriter. Each
     * value is the JSON of an OrderAuthorizationDescItemModel wrapping the order and the item,
     * written as a string value rather than a nested object, so the writer must already be inside
     * an array or after a name.
     */
    public void writeAuthorizationDescItemsJson(Pedido pedido, final JsonWriter jsonWriter) throws Exception {

        final QueryBuilder query = getDatabase().createQuery();
        // The parameter name is given without a colon prefix here, unlike the addColumn calls that
        // use ":pedido_id".
        query.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedido.getPedidoID()));

        final String sql = "LoadPedidoItemAutorizacoesDescItemJson.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "AutorizacoesDesc"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        query.setSql(fullSQL);

        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        final CursorWrapper c = getDatabase().getWrappedCursor(query);

        while (c.moveToFirstOrNext()) {
            // Each row carries its own JSON request, which is parsed into an item object before
            // being wrapped together with the order.
            final OrderAuthorizationDescItem itemItemDesc = mapper.fromJson(c.getStringByName("AUTHDESCREQUEST_DATA"), OrderAuthorizationDescItem.class);
            final OrderAuthorizationDescItemModel model = new OrderAuthorizationDescItemModel(pedido, itemItemDesc);

            final String js = mapper.toJson(model);

            jsonWriter.value(js);
        }

        c.close();
    }

    /**
     * Writes the order's authorization request as a single JSON string value, or a JSON null. It
     * loads the header request first, then appends the item authorizations from a second query
     * before writing anything.
     */
    public void writeAuthorizationsJson(final String pedidoId, final JsonWriter jsonWriter) throws IOException, IonException {
        final QueryBuilder query = getDatabase().createQuery();
        query.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedidoId));

        final String sql = "CarregarAutorizacoesPedidoJSON.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Autorizacoes"};
        final String rawSql = ResourcesUtil.readAssetText(paths, sql);

        query.setSql(rawSql);

        final CursorWrapper c = getDatabase().getWrappedCursor(query);

        OrderAuthorization authorizationRequest = null;

        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());

        // Only the first header row counts, and an empty or null AUTHREQUEST_DATA is treated the
        // same as no row.
        if (c.moveToFirstOrNext() && !StringUtils.isEmpty(c.getStringByName("AUTHREQUEST_DATA"))) {
            authorizationRequest = mapper.fromJson(c.getStringByName("AUTHREQUEST_DATA"), OrderAuthorization.class);
        }

        c.close();

        if (authorizationRequest == null) {
            // The cast picks JsonWriter.value(String), which writes a JSON null; a bare null would
            // be ambiguous between the overloads.
            jsonWriter.value((String) null);
            return;
        }

        final QueryBuilder query2 = getDatabase().createQuery();
        query2.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedidoId));

        final String pedidoItemAuthSql = "CarregarAutorizacoesPedidoItemJSON.sql";
        // The item script lives in the same SQL/Pedidos/Autorizacoes folder, so the same path
        // array is reused.
        final String rawSql2 = ResourcesUtil.readAssetText(paths, pedidoItemAuthSql);

        query2.setSql(rawSql2);

        final CursorWrapper c2 = getDatabase().getWrappedCursor(query2);

        while (c2.moveToFirstOrNext()) {
            // Rows without request data are skipped instead of failing the parse.
            if (StringUtils.isEmpty(c2.getStringByName("AUTHREQUEST_DATA"))) {
                continue;
            }

            // Each item row holds a JSON array; all its entries are appended to the header's list,
            // which must therefore be a non-null, growable list.
            OrderAuthorizationItem[] itemAuthorizations = mapper.fromJson(c2.getStringByName("AUTHREQUEST_DATA"), OrderAuthorizationItem[].class);
            authorizationRequest.getAuthorizations().addAll(Arrays.asList(itemAuthorizations));
        }

        c2.close();

        // A header whose list is still empty after the merge also yields JSON null, so a header
        // without any authorization entries is never written.
        if (!authorizationRequest.getAuthorizations().isEmpty()) {
            jsonWriter.value(mapper.toJson(authorizationRequest));

        } else {
            jsonWriter.value((String) null);
        }
    }

    /**
     * Executes the CarregarPedido script for the id first, then returns what
     * loadPedidoWithSequence reads for the same id from the Temp query, including its sequence
     * check.
     */
    public Pedido loadPedido(String pedidoId) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "CarregarPedido.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoId);
        q.executeScript();

        return loadPedidoWithSequence(pedidoId);
    }

    /**
     * Reads an order from the JSON returned by the CarregarPedido_Serialized script in
     * SQL/Pedidos, without the item sequence check that loadPedidoWithSequence applies.
     */
    public Pedido loadPedidoSerialized(final String pedidoId) {

        // The LOAD_PEDIDO timing is ended after parsing; if the query or the parse throws,
        // endMeasure is not reached.
        MeasureTimer.getInstance().start("LOAD_PEDIDO");
        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "CarregarPedido_Serialized.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoId);
        q.setSql(fullSQL);

        final Pedido pedido = mapper.fromJson(q.queryString(), Pedido.class);

        MeasureTimer.getInstance().endMeasure("LOAD_PEDIDO");

        return pedido;
    }

    /**
     * Reads the order JSON from the Temp script and makes sure its item sequence counter is not
     * behind the items already stored in the temp item table.
     */
    public Pedido loadPedidoWithSequence(final String pedidoId) {

        MeasureTimer.getInstance().start("LOAD_PEDIDO");
        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "CarregarPedido_Serialized.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoId);
        q.setSql(fullSQL);

        final Pedido pedido = mapper.fromJson(q.queryString(), Pedido.class);

        // The same query object is reused, so the :pedido_id parameter bound above also applies to
        // this MAX query.
        q.setSql("SELECT MAX(SEQUENCIA) FROM ION$PEDIDOS_ITEMS_TEMP WHERE PEDIDO_ID = :pedido_id");

        final Integer maxSequenciaDs = q.queryInt();

        // When the table holds a higher sequence than the object, the mismatch is logged and the
        // object is raised to the table's value. For example, an object at 4 with stored items up
        // to 6 becomes 6. A null maximum, meaning no items, leaves the object unchanged.
        if (maxSequenciaDs != null && pedido.getSequence() < maxSequenciaDs) {
            ErrorLogger.logMessage("Erro sequencia - valor da tabela item: " + maxSequenciaDs + " - valor obj.: " + pedido.getSequence());
            ErrorLogger.logException(new Exception("Erro na sequencia, valor invalido."));
            pedido.setSequence(maxSequenciaDs);
        }

        MeasureTimer.getInstance().endMeasure("LOAD_PEDIDO");

        return pedido;
    }

    /**
     * Builds a detailed order from the ERP history row with the given number, optionally limited
     * to one seller; returns null when no row matches.
     */
    public Pedido loadHistPedido(final long numeroPedido, final Integer codVendedor) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "LoadHistped.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "NUMPEDIDO", numeroPedido));
        String fullSQL2 = fullSQL;
        if (codVendedor != null) {
            // The seller clause is appended to the end of the asset text, so that text must end
            // where another AND condition can follow.
            fullSQL2 += " AND IONV_HISTPED.CODVENDEDOR = :CODVENDEDOR";
            q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "CODVENDEDOR", codVendedor));
        }

        q.setSql(fullSQL2);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);
        Pedido pedido = null;

        if (c.moveToFirstOrNext()) {
            pedido = new Pedido();

            pedido.setPedidoID(c.getStringByName("PEDIDO_ID"));
            pedido.setNumero(c.getLongByName("NUMERO"));
            // History rows have a single number, so it fills both the local and the ERP number.
            pedido.setNumeroERP(c.getLongByName("NUMERO"));
            pedido.setData(c.getDateByName("DATA"));
            pedido.setDataEntrega(c.getDateOrNullByName("DTENTREGA"));
            pedido.setDataPrevisaoEntrega(c.getDateOrNullByName("DTPREVENTREGA"));
            pedido.setDataPosicaoPedido(c.getDateOrNullByName("DTPOS"));
            pedido.setDataCanhoto(c.getDateOrNullByName("DTCANHOTO"));
            pedido.setDataAbertura(c.getDateOrNullByName("DTABERTURA"));
            pedido.setDataFechamento(c.getDateOrNullByName("DTFECHAMENTO"));
            pedido.setStatus(Pedido.StatusPedido.getStatusPedido(c.getStringByName("STATUS")));
            pedido.setStatusMotivo(c.getStringOrNullByName("MOTIVO_POS"));
            // History orders are always marked as TipoConfeccao.PEDIDO, whatever created them.
            pedido.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
            pedido.setChaveNFe(c.getStringOrNullByName("CHAVE_NFE"));
            pedido.setDataEmissaoNF(c.getDateOrNullByName("DTEMISSAONF"));
            pedido.setVlFrete(c.getDoubleByName("VLFRETE"));
            pedido.setCodVendedorPedido(c.getIntByName("CODVENDEDOR"));
            pedido.setDataLiberacao(c.getDateOrNullByName("DTLIBERA"));
            pedido.getObservacoes().setCadastro(c.getStringByName("OBS"));
            pedido.getObservacoes().setEntrega(c.getStringByName("OBS_ENTREGA"));

            pedido.setFilial(new Filial());
            pedido.getFilial().setCodFilial(c.getStringOrNullByName("CODFILIAL"));
            pedido.getFilial().setRazaosocial(c.getStringOrNullByName("FILIAL"));
            pedido.getFilial().setCnpj(c.getStringByName("CNPJ"));
            pedido.getFilial().setTelefone(c.getStringByName("TELEFONE"));
            pedido.setFilialNF(new Filial());
            pedido.getFilialNF().setCodFilial(c.getStringOrNullByName("CODFILIALNF"));

            // Segment and price table objects are created only when their codes are not null;
            // otherwise the order keeps whatever Pedido sets by default.
            final Integer codSegmento = c.getIntOrNullByName("CODSEGMENTO");
            if (codSegmento != null) {
                pedido.setSegmento(new Segmento());
                pedido.getSegmento().setCodSegmento(codSegmento);
                pedido.getSegmento().setDescricao(c.getStringOrNullByName("DESCRICAO_SEGMENTO"));
            }

            final Integer codTabVenda = c.getIntOrNullByName("CODTABVENDA");
            if (codTabVenda != null) {
                pedido.setTabelaVenda(new TabelaVenda());
                pedido.getTabelaVenda().setCodTabVenda(codTabVenda);
                pedido.getTabelaVenda().setDescricao(c.getStringOrNullByName("DESCRICAO_TABVENDA"));
            }

            pedido.getTotalizadores().setPrecoVenda(c.getDoubleByName("VLTOTAL"));
            pedido.getTotalizadores().setPrecoTabela(c.getDoubleByName("VLTABELA"));
            pedido.getTotalizadores().setValorST(c.getDoubleByName("VLST"));
            pedido.getTotalizadores().setValorIPI(c.getDoubleByName("VLIPI"));
            pedido.getTotalizadores().setValorFECP(c.getDoubleByName("VLFECP"));
            pedido.getTotalizadores().setValorIBS(c.getDoubleByName("VLIBS"));
            pedido.getTotalizadores().setValorCBS(c.getDoubleByName("VLCBS"));
            pedido.getTotalizadores().setPesoTotal(c.getDoubleByName("TOTPESO"));
            pedido.getTotalizadores().setVolumes(c.getDoubleByName("TOTVOLUME"));

            pedido.setPercentualComissaoHistorico(c.getDoubleByName("PERC_COMISSAO"));
            pedido.setPercentualLucratividadeHistorico(c.getDoubleByName("PERC_LUCRATIVIDADE"));
            // The freight supplier code CODFORNECFRETE feeds both the transport supplier here and
            // the dispatch carrier below.
            pedido.getTransporte().setFornecedor(new Fornecedor(c.getIntByName("CODFORNECFRETE"), c.getStringByName("FORNECEDOR")));

            pedido.getTransporte().setMotoristaDetalhe(new Funcionario());
            pedido.getTransporte().getMotoristaDetalhe().setCodfunc(c.getIntOrNullByName("CODMOTORISTA"));
            pedido.getTransporte().getMotoristaDetalhe().setNome(c.getStringOrNullByName("MOTORISTA"));
            pedido.getTransporte().getMotoristaDetalhe().setTelefone(c.getStringOrNullByName("TELEFONE_MOTORISTA"));
            pedido.getTransporte().setMotorista(c.getStringOrNullByName("MOTORISTA"));
            pedido.getTransporte().setNumcarga(c.getIntOrNullByName("NUMCARGA"));
            pedido.getTransporte().setNumnota(c.getIntOrNullByName("NUMNOTA"));

            pedido.setTransportadoraDespacho(new Fornecedor());
            pedido.getTransportadoraDespacho().setCodfornec(c.getIntByName("CODFORNECFRETE"));
            pedido.setTransportadoraRedespacho(new Fornecedor());
            pedido.getTransportadoraRedespacho().setCodfornec(c.getIntByName("CODFORNECFRETEREDESPACHO"));

            pedido.setFreteDespacho(c.getStringOrNullByName("FRETEDESPACHO"));
            pedido.setFreteRedespacho(c.getStringOrNullByName("FRETEREDESPACHO"));

            pedido.setCliente(new Cliente());
            pedido.getCliente().setCodcli(c.getIntByName("CODCLI"));
            pedido.getCliente().setRazaosocial(c.getStringByName("RAZAOSOCIAL"));
            pedido.getCliente().setEmail(c.getStringByName("EMAIL"));
            pedido.getCliente().setEmailnfe(c.getStringByName("EMAILNFE"));
            // The client's commercial parameters are built before the payment plan and sale type
            // steps, which read the order and these parameters.
            pedido.getCliente().setParamsComl(new ClienteParamComl());

            pedido.getCliente().getParamsComl().setCondvenda1(c.getBooleanByName("CONDVENDA1"));
            pedido.getCliente().getParamsComl().setCondvenda2(c.getBooleanByName("CONDVENDA2"));
            pedido.getCliente().getParamsComl().setCondvenda3(c.getBooleanByName("CONDVENDA3"));
            pedido.getCliente().getParamsComl().setCondvenda4(c.getBooleanByName("CONDVENDA4"));
            pedido.getCliente().getParamsComl().setCondvenda5(c.getBooleanByName("CONDVENDA5"));
            pedido.getCliente().getParamsComl().setCondvenda6(c.getBooleanByName("CONDVENDA6"));
            pedido.getCliente().getParamsComl().setCondvenda7(c.getBooleanByName("CONDVENDA7"));
            pedido.getCliente().getParamsComl().setCondvenda8(c.getBooleanByName("CONDVENDA8"));
            pedido.getCliente().getParamsComl().setCondvenda9(c.getBooleanByName("CONDVENDA9"));
            pedido.getCliente().getParamsComl().setCondvenda10(c.getBooleanByName("CONDVENDA10"));
            pedido.getCliente().getParamsComl().setCondvenda11(c.getBooleanByName("CONDVENDA11"));
            pedido.getCliente().getParamsComl().setCondvenda12(c.getBooleanByName("CONDVENDA12"));
            pedido.getCliente().getParamsComl().setCondvenda13(c.getBooleanByName("CONDVENDA13"));
            pedido.getCliente().getParamsComl().setCondvenda14(c.getBooleanByName("CONDVENDA14"));
            pedido.getCliente().getParamsComl().setCondvenda15(c.getBooleanByName("CONDVENDA15"));
            pedido.getCliente().getParamsComl().setCondvenda20(c.getBooleanByName("CONDVENDA20"));
            pedido.getCliente().getParamsComl().setCondvenda30(c.getBooleanByName("CONDVENDA30"));
            pedido.getCliente().getParamsComl().setPrazoMedioVenda(c.getIntOrNullByName("PRAZOMEDIOVENDA"));
            pedido.getCliente().getParamsComl().setUtilizaPlPagMedicamento(c.getBooleanByName("UTILIZA_PLPAG_MEDICAMENTO"));
            pedido.getCliente().getParamsComl().setPermiteCompartilhamentoDocs(c.getBooleanByName("PERMITE_COMPARTILHAMENTO_DOCS"));

            pedido.setCobranca(new Cobranca());
            pedido.getCobranca().setCodcob(c.getStringByName("CODCOB"));
            pedido.getCobranca().setDescricao(c.getStringByName("DESCRICAO_COB"));
            pedido.setVendedor(new Vendedor());
            pedido.getVendedor().setCodvendedor(c.getIntByName("CODVENDEDOR"));
            pedido.getVendedor().setNome(c.getStringByName("VENDEDOR"));
            pedido.getVendedor().setTipoVendedor(c.getStringOrNullByName("TIPOVEND"));

            // Called after the client and its commercial parameters are filled, so any value the
            // helper reads from them is already loaded. Plan mode fills two plans, ETICO and
            // GENERICO, from separate columns; otherwise a single COMUM plan is set.
            if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
                PaymentPlanHelper.setPlan(pedido, new Plpag(), PaymentPlanHelper.PaymentPlanKind.ETICO);
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).setCodplpag(c.getIntByName("CODPLPAGETICO"));
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).setDescricao(c.getStringByName("DESCRICAO_PLPAG_ETICO"));

                PaymentPlanHelper.setPlan(pedido, new Plpag(), PaymentPlanHelper.PaymentPlanKind.GENERICO);
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).setCodplpag(c.getIntByName("CODPLPAGGENERICO"));
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).setDescricao(c.getStringByName("DESCRICAO_PLPAG_GENERICO"));

            } else {
                PaymentPlanHelper.setPlan(pedido, new Plpag(), PaymentPlanHelper.PaymentPlanKind.COMUM);
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setCodplpag(c.getIntByName("CODPLPAG"));
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setDescricao(c.getStringByName("DESCRICAO_PLPAG"));
            }

            TipoVenda _tipoVenda = null;

            final int condVenda = c.getIntByName("CONDVENDA");

            // Try-with-resources closes the TipoVendaService even if the lookup throws.
            try (TipoVendaService tipoVendaService = new TipoVendaService()) {
                // The broker flag is true only when the branch has configurations and
                // IONV_FIL_BROKER is set; with no configurations the lookup runs with false.
                _tipoVenda = tipoVendaService.findTipoVenda(
                        pedido.getFilial().getConfiguracoes() != null && pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue(),
                        condVenda,
                        pedido.getCliente().getParamsComl()
                );
            }

            // When no matching sale type is found the order still gets one, carrying the raw
            // CONDVENDA code, the description "Desconhecido" and both flags false.
            if (_tipoVenda == null) {
                _tipoVenda = new TipoVenda(condVenda, "Desconhecido", false, false);
            }

            pedido.setTipoVenda(_tipoVenda);
            pedido.setMotivoCancelamento(c.getStringOrNullByName("MOTIVOCANC"));
            pedido.setDataCancelamento(c.getDateOrNullByName("DATACANC"));
        }
        c.close();

        return pedido;
    }

    /**
     * Writes the order header row from CarregarPedidoJSON as one JSON string value, stamping the
     * given product id and the in-memory session id. It also logs a date comparison and corrects
     * the header date if its calendar day differs from the in-memory order's.
     */
    public void writePedidoJson(Pedido pedido, int productId, final JsonWriter jsonWriter) throws IOException, IonException {

        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "CarregarPedidoJSON.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedido.getPedidoID()));
        q.setSql(fullSQL);

        // These three formats are used only in the diagnostic log lines below, parsing the stored
        // text with the default locale, the US locale and UTC respectively.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat formatUS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat formatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        // A missing row is an error here, unlike the loaders that return null, because the caller
        // expects a header to be written.
        if (!c.moveToFirstOrNext()) {
            c.close();
            throw new IonException("Não foi possivel adicionar os dados serializados do pedido ao arquivo");
        }

        final OrderHeader header = new OrderHeader();
        header.setProductID(productId);
        header.setCustomerID(c.getIntByName("CUSTOMER_ID"));
        header.setCompanyID(c.getIntByName("COMPANY_ID"));
        header.setUserID(c.getIntByName("USER_ID"));
        header.setPedidoID(c.getStringByName("PEDIDO_ID"));
        header.setNumero(c.getLongByName("NUMERO"));
        header.setData(c.getDateByName("DATA"));
        header.setTipoVenda(c.getIntByName("TIPO_VENDA"));
        header.setFilial(c.getStringByName("FILIAL"));
        header.setCodCobranca(c.getStringByName("CODCOB"));
        header.setCodPlanoPagamento(c.getIntByName("CODPLPAG"));
        header.setCodCliente(c.getIntByName("CODCLI"));
        header.setCodVendedor(c.getIntByName("CODVENDEDOR"));
        header.setPrecoVenda(c.getDoubleByName("PVENDA"));
        header.setPrecoTabela(c.getDoubleByName("PTABELA"));
        header.setPrecoVendaSemImpostos(c.getDoubleByName("PVENDASEMIMPOSTOS"));
        header.setPrecoBaseContaCorrente(c.getDoubleByName("PBASECC"));
        header.setValorComissao(c.getDoubleByName("VLCOMISSAO"));
        header.setValorST(c.getDoubleByName("VLST"));
        header.setValorIPI(c.getDoubleByName("VLIPI"));
        header.setValorFECP(c.getDoubleByName("VLFECP"));
        header.setValorIBS(c.getDoubleByName("VLIBS"));
        header.setValorCBS(c.getDoubleByName("VLCBS"));
        header.setValorFrete(c.getDoubleByName("VLFRETE"));
        header.setCustoReal(c.getDoubleByName("CUSTOREAL"));
        header.setCustoFinanceiro(c.getDoubleByName("CUSTOFIN"));
        header.setCustoContabil(c.getDoubleByName("CUSTOCONT"));
        header.setCustoReposicao(c.getDoubleByName("CUSTOREP"));
        header.setPeso(c.getDoubleByName("PESO"));
        header.setVolumes(c.getDoubleByName("VOLUMES"));
        header.setVolume(c.getDoubleByName("VOLUME"));
        header.setStatus(c.getStringByName("STATUS"));
        header.setTipoConfeccao(c.getStringByName("TIPO_CONFECCAO"));
        header.setSerializedData(c.getStringByName("SERIALIZED_DATA"));
        header.setPedidoNextRetry(c.getIntByName("PEDIDO_NEXT_RETRY"));
        header.setPedidoRetryCount(c.getIntByName("PEDIDO_RETRY_COUNT"));
        // The session id is taken from the in-memory order, not from the stored row.
        header.setSessionID(pedido.getSessionID());

        // All of the date diagnostics are inside this try, so a parse error or the mismatch
        // exception is only logged and the header is still written below.
        try {

            final String valueDataTmpHeader = c.getStringByName("DATA");

            ErrorLogger.logMessage("Investigando data do pedido...");
            ErrorLogger.logMessage("Data do pedido obj header: " + TextFormatter.dateTimeFormat2.format(header.getData()));
            ErrorLogger.logMessage("Data no banco header: " + valueDataTmpHeader);

            ErrorLogger.logMessage("Data header locale: " + format.parse(valueDataTmpHeader));
            ErrorLogger.logMessage("Data header locale US: " + formatUS.parse(valueDataTmpHeader));
            ErrorLogger.logMessage("Data header locale UTC: " + formatUTC.parse(valueDataTmpHeader));

            ErrorLogger.logMessage("Data do pedido obj pedido: " + TextFormatter.dateTimeFormat2.format(pedido.getData()));

            // Compares calendar days with Joda LocalDate in the default time zone, ignoring the
            // time of day; two times on the same day count as equal and leave the header
            // untouched.
            if (!org.joda.time.LocalDate.fromDateFields(header.getData()).isEqual(org.joda.time.LocalDate.fromDateFields(pedido.getData()))) {
                // On a mismatch the header takes the in-memory order's date before the exception
                // is built, so the JSON written afterwards carries that corrected date.
                header.setData(pedido.getData());
                throw new Exception("As datas do objeto header e do pedido são diferentes. Data no header: " + TextFormatter.dateTimeFormat2.format(header.getData()) + "  Data no pedido: " + TextFormatter.dateTimeFormat2.format(pedido.getData()) + "  Data header no banco: " + c.getStringByName("DATA"));

            } else {
                ErrorLogger.logMessage("As datas são iguais.");
            }

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        // Serialization happens after the diagnostic block, so any date correction is included.
        final String js = mapper.toJson(header);

        jsonWriter.value(js);

        c.close();
    }

    /**
     * Returns null at once for a null id without querying; otherwise maps the first history row
     * into a status object, or returns null when there is none.
     */
    public PedidoStatusFromHistory loadPedidoStatusFromHistory(String pedidoId) {

        PedidoStatusFromHistory status = null;

        if (pedidoId == null) {
            return status;
        }

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "LoadPedidoStatusFromHistory.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);
        q.setSql(fullSQL);
        q.params.addColumn(":pedidoID", ColumnType.STRING, pedidoId);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        if (c.moveToFirstOrNext()) {
            status = new PedidoStatusFromHistory();
            status.setPedidoID(pedidoId);
            status.setStatus(Pedido.StatusPedido.getStatusPedido(c.getStringByName("POSICAO")));
            status.setTStamp(c.getIntOrNullByName("TSTAMP"));
            status.setStatusMotivo(c.getStringOrNullByName("MOTIVOPOSICAO"));
            status.setFornecedor(new Fornecedor(c.getIntByName("CODFORNECFRETE"), c.getStringByName("FORNECEDOR")));
            status.setMotoristaDetalhe(new Funcionario());
            status.getMotoristaDetalhe().setCodfunc(c.getIntOrNullByName("CODMOTORISTA"));
            status.getMotoristaDetalhe().setNome(c.getStringOrNullByName("MOTORISTA"));
            status.getMotoristaDetalhe().setTelefone(c.getStringOrNullByName("TELEFONE_MOTORISTA"));
            status.setMotorista(c.getStringOrNullByName("MOTORISTA"));
            status.setNumcarga(c.getIntOrNullByName("NUMCARGA"));
            status.setNumnota(c.getIntOrNullByName("NUMNOTA"));
        }

        c.close();

        return status;
    }

    /**
     * Returns the NUMEROTV5 value of each row for this order, in the order the SQL yields them; an
     * empty list when there are none.
     */
    public List<Long> listBonificacaoTv5Numeros(final Pedido pedido) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "VerificarStatusBonificacao.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.addColumn(":pedido_id", ColumnType.STRING, pedido.getPedidoID());

        final CursorWrapper c = getDatabase().getWrappedCursor(q);
        final List<Long> l = new ArrayList<>();

        while (c.moveToFirstOrNext()) {
            l.add(c.getLongByName("NUMEROTV5"));
        }

        c.close();

        return l;
    }

    /**
     * Reloads an order's totals in place, from the permanent scripts when temp is false or from
     * the Temp scripts when true; with no row the totals keep their previous values. Returns the
     * same instance it was given.
     */
    public Pedido loadTotalizadores(Pedido pedido, boolean temp) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "CarregarTotalizadores.sql";
        final String[] paths = !temp ? new String[]{"SQL", "Pedidos"} : new String[]{"SQL", "Pedidos", "Temp"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.addColumn(":pedido_id", ColumnType.STRING, pedido.getPedidoID());

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        if (c.moveToFirstOrNext()) {
            pedido.getTotalizadores().setPrecoVenda(c.getDoubleByName("PVENDA"));
            pedido.getTotalizadores().setPrecoTabela(c.getDoubleByName("PTABELA"));
            pedido.getTotalizadores().setPrecoSemImpostos(c.getDoubleByName("PVENDASEMIMPOSTOS"));
            pedido.getTotalizadores().setPrecoBaseContaCorrente(c.getDoubleByName("PBASECC"));
            pedido.getTotalizadores().setValorComissao(c.getDoubleByName("VLCOMISSAO"));
            pedido.getTotalizadores().setValorST(c.getDoubleByName("VLST"));
            pedido.getTotalizadores().setValorIPI(c.getDoubleByName("VLIPI"));
            pedido.getTotalizadores().setValorFECP(c.getDoubleByName("VLFECP"));
            pedido.getTotalizadores().setValorIBS(c.getDoubleByName("VLIBS"));
            pedido.getTotalizadores().setValorCBS(c.getDoubleByName("VLCBS"));
            pedido.getTotalizadores().setVlFrete(c.getDoubleByName("VLFRETE"));

            pedido.getTotalizadores().setCustoReal(c.getDoubleByName("CUSTOREAL"));
            pedido.getTotalizadores().setCustoFinanceiro(c.getDoubleByName("CUSTOFIN"));
            pedido.getTotalizadores().setCustoContabil(c.getDoubleByName("CUSTOCONT"));
            // CUSTOREP goes into custoArmazenagem; persistPedidoTemp binds getCustoArmazenagem to
            // :custorep, so the value round-trips through the same column.
            pedido.getTotalizadores().setCustoArmazenagem(c.getDoubleByName("CUSTOREP"));
            pedido.getTotalizadores().setPesoTotal(c.getDoubleByName("PESO"));
            pedido.getTotalizadores().setPesoLiquidoTotal(c.getDoubleByName("PESOLIQ"));
            pedido.getTotalizadores().setVolumes(c.getDoubleByName("VOLUMES"));
            pedido.getTotalizadores().setVolume(c.getDoubleByName("VOLUME"));
            pedido.getTotalizadores().setSaldoCCPedido(c.getDoubleByName("SALDOCCUTILIZADO"));
            pedido.getTotalizadores().setSaldoCCIncentivo(c.getDoubleByName("SALDOCCINCENTIVO"));
        }

        c.close();

        return pedido;
    }

    /**
     * Maps supplier current-account balances for an order by supplier code; if two rows share a
     * code, the later row replaces the earlier one in the map.
     */
    public HashMap<Integer, PedidoSaldoFornec> loadSaldoFornecedores(final String pedidoId) {

        final HashMap<Integer, PedidoSaldoFornec> hm = new HashMap<>();
        final QueryBuilder q = getDatabase().createQuery();

        q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoId);

        final String sql = "Carregar_Totalizadores_CC_Fornecedor.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            final PedidoSaldoFornec saldo = new PedidoSaldoFornec();

            saldo.setCodFornecedor(c.getIntByName("CODFORNEC"));
            saldo.setFornecedor(c.getStringByName("FANTASIA"));
            saldo.setPrecoBaseCC(c.getDoubleByName("PBASECC"));
            saldo.setPrecoBaseCCBonificacao(c.getDoubleByName("PBASECCBNF"));
            saldo.setPrecoVenda(c.getDoubleByName("PVENDA"));
            saldo.setPrecoVendaBonificacao(c.getDoubleByName("PVENDABNF"));
            saldo.setSaldo(c.getDoubleByName("SALDO"));

            hm.put(saldo.getCodFornecedor(), saldo);
        }

        c.close();

        return hm;
    }

    /**
     * Maps previous current-account balances of the seller's orders by PEDIDO_ID; a repeated id
     * keeps only the last row.
     */
    public HashMap<String, PedidoSaldoRCAPrev> loadSaldoRcaPrev(final int codVendedor) {

        final HashMap<String, PedidoSaldoRCAPrev> hm = new HashMap<>();
        final QueryBuilder q = getDatabase().createQuery();

        final String sql = "TotalizadoresSaldoCCRcaPrev.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.bindInt(":CODVENDEDOR", codVendedor);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            final PedidoSaldoRCAPrev saldo = new PedidoSaldoRCAPrev();

            saldo.setPedidoID(c.getStringByName("PEDIDO_ID"));
            saldo.setPrecoVendaSemImpostos(c.getDoubleByName("PVENDASEMIMPOSTOS"));
            saldo.setPrecoBaseCC(c.getDoubleByName("PBASECC"));
            saldo.setPrecoBaseCCBonificacao(c.getDoubleByName("PBASECCBNF"));
            saldo.setPrecoVenda(c.getDoubleByName("PVENDA"));
            saldo.setPrecoVendaBonificacao(c.getDoubleByName("PVENDABNF"));
            saldo.setSaldoContaCorrente(c.getDoubleByName("VLSALDO"));

            hm.put(saldo.getPedidoID(), saldo);
        }

        c.close();

        return hm;
    }

    /**
     * Looks up the local order id for an ERP order number; the result is whatever queryString
     * returns for the first column, which may not exist when no order matches.
     */
    public String getPedidoIdFromNumeroErp(Long numeroERP) {
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "GetPedidoIDFromNumPedidoERP.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);
        q.setSql(fullSQL);
        q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "numeroERP", numeroERP));
        return q.queryString();
    }

    /**
     * Returns the value the SQL yields for the client's average payment term, or 0 when the query
     * gives null.
     */
    public double getFaixaPrazoMedio(final int faixaPrazoMedio) {

        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ListFaixaPrazoMedio.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String sql = ResourcesUtil.readAssetText(paths, fName);

        q.setSql(sql);
        q.bindInt(":PRAZOMEDIO_CLIENTE", faixaPrazoMedio);

        final Double result = q.queryDouble();
        if (result == null) {
            return 0d;
        }

        return result;
    }

    /**
     * A null count from the query is reported as 0.
     */
    public int countTotalItens(FilterSet filters) {

        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ObterTotalItens.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String sql = ResourcesUtil.readAssetText(paths, fName);
        q.setSql(sql);
        q.params.addFromFilterSet(filters);

        final Integer total = q.queryInt();
        return total == null ? 0 : total;
    }

    /**
     * A null result, for example when no rows match, is reported as 0.
     */
    public double getLucratividade(FilterSet filters) {

        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ObterLucratividade.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String sql = ResourcesUtil.readAssetText(paths, fName);
        q.setSql(sql);
        q.params.addFromFilterSet(filters);

        final Double percLucratividade = q.queryDouble();
        return percLucratividade == null ? 0d : percLucratividade;
    }

    /**
     * A null sum is reported as 0.
     */
    public double getValorTotalTroca(FilterSet filters) {

        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ObterValorTotalTroca.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String sql = ResourcesUtil.readAssetText(paths, fName);
        q.setSql(sql);
        q.params.addFromFilterSet(filters);

        final Double totalTroca = q.queryDouble();
        return totalTroca == null ? 0d : totalTroca;
    }

    /**
     * Refreshes only the cancellation reason, cancellation date and release date of the given
     * order, matching by both number and id; with no row the order is left unchanged.
     */
    public void loadStatusPedido(Pedido pedido) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "CarregarStatusPedido.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "NUMPEDIDO", pedido.getNumero()));
        q.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDOID", pedido.getPedidoID()));

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        if (c.moveToFirstOrNext()) {
            pedido.setMotivoCancelamento(c.getStringOrNullByName("MOTIVOCANC"));
            pedido.setDataCancelamento(c.getDateOrNullByName("DATACANC"));
            pedido.setDataLiberacao(c.getDateOrNullByName("DTLIBERA"));
        }

        c.close();
    }

    /**
     * Rebuilds the suggestion table inside one transaction. The build script runs first, the
     * refresh runs twice, once for regular and once for priority suggestions, and the collection
     * refresh runs when stock collection is enabled. commitTransaction is only reached when every
     * step returns normally.
     */
    public void buildSugestoesTable(Pedido pedido, FilterSet filters) {
        final DatabaseHelper db = getDatabase();
        db.beginTransaction();

        QueryBuilder q = getDatabase().createQuery();

        String sql = "BuildSugestoesTable.sql";
        String[] paths = new String[]{"SQL", "Pedidos", "Sugestoes"};
        String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.executeScript();
        // Filter parameters are added after the build script has run, so that script executes
        // without them; they stay on the query for every later run.
        q.params.addFromFilterSet(filters);

        sql = "RefreshSugestoesTable.sql";
        paths = new String[]{"SQL", "Pedidos", "Sugestoes"};
        fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.bindString("abaterVenda", pedido.getConfiguracoes().IONV_PED_ABATER_HISTORICO_SUGESTAO_VENDAS.getValue());
        q.bindBoolean(":consumidor_final", pedido.getCliente().isConsumidorFinal());
        q.bindString("prioritaria", "N");

        // First refresh run with prioritaria bound to "N"; the next run changes only that value.
        q.execute();

        // Runs the same refresh again for the priority suggestions
        q.params.findColumn("prioritaria").setValue("Y");
        q.execute();

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE)) {
            sql = "RefreshSugestoesTableColeta.sql";
            paths = new String[]{"SQL", "Pedidos", "Sugestoes"};
            fullSQL = ResourcesUtil.readAssetText(paths, sql);
            q.setSql(fullSQL);
            // Runs on the same query object, so the filter parameters and the three bindings above
            // remain attached to this script too.
            q.executeScript();
        }

        db.commitTransaction();
    }

    /**
     * Exports using the order's own id and a number of 0, so the id is what the server receives.
     */
    public void exportOrderPdfByOrder(final ExportOrderModel.Order order, boolean isOrcamento, final DownloadListener downloadListener) throws Exception {

        exportOrderPdf(order, order.getPedidoID(), 0L, isOrcamento, downloadListener);
    }

    /**
     * Returns a lightweight order holding only the history total, with the bonus sale value
     * explicitly set to 0; null when the id has no history row.
     */
    public Pedido loadHistPedidoByPedidoId(final String pedidoId) {

        Pedido _pedido = null;
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "LoadHistpedbyPedidoId.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedidoId));
        q.setSql(fullSQL);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        if (c.moveToFirstOrNext()) {
            _pedido = new Pedido();
            _pedido.getTotalizadores().setPrecoVenda(c.getDoubleByName("VLTOTAL"));
            _pedido.getTotalizadores().setPrecoVendaBnf(0d);
        }

        c.close();

        return _pedido;
    }

    /**
     * Exports by number with a null id, so the server receives "NONE" as the order id together
     * with the number.
     */
    public void exportOrderPdfByNumero(final ExportOrderModel.Order order, final long numeroPedido, boolean isOrcamento, final DownloadListener downloadListener) throws Exception {

        exportOrderPdf(order, null, numeroPedido, isOrcamento, downloadListener);
    }

    /**
     * Empties all four temp tables completely, for every order rather than one; a fresh query
     * object is used for each statement.
     */
    public void clearTempTables() {
        QueryBuilder q = getDatabase().createQuery();
        q.setSql("DELETE FROM ION$PEDIDOS_ITEMS_TEMP");
        q.execute();

        q = getDatabase().createQuery();
        q.setSql("DELETE FROM ION$PEDIDOS_HEADER_TEMP");
        q.execute();

        q = getDatabase().createQuery();
        q.setSql("DELETE FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP");
        q.execute();

        q = getDatabase().createQuery();
        q.setSql("DELETE FROM ION$PEDIDOS_OFERTAS_CONCESSOES_TEMP");
        q.execute();
    }

    public int countPedidosPendentesTipoUm() {
        return countPedidosPendentes(1);
    }

    /**
     * Holding the shared lock, first writes the full order to the temp layer, then runs the
     * permanent save script and finally records the AI request link. None of the other order
     * writes that use the lock can interleave with this sequence.
     */
    public void savePedido(final Pedido pedido) {

        synchronized (lock) {

            // Must come first: the permanent script receives only the five identity values below,
            // and the complete order data has just been written to the temp tables here.
            persistPedidoTemp(pedido);

            final QueryBuilder q = getDatabase().createQuery();
            final String sql = "SalvarPedido.sql";
            final String[] paths = new String[]{"SQL", "Pedidos"};
            final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

            q.setSql(fullSQL);
            q.params.addColumn(":customer_id", ColumnType.NUMBER, pedido.getUsuario().getCustomerID());
            q.params.addColumn(":company_id", ColumnType.NUMBER, pedido.getUsuario().getCompanyID());
            q.params.addColumn(":user_id", ColumnType.NUMBER, pedido.getUsuario().getUserID());
            q.params.addColumn(":pedido_id", ColumnType.STRING, pedido.getPedidoID());
            q.params.addColumn(":numero", ColumnType.NUMBER, pedido.getNumero());

            q.executeScript();

            // Runs inside the lock and after the permanent save, so the order row exists before
            // the link is stored.
            saveSolicitacaoIaResultado(pedido);
        }
    }

    /**
     * Releases the database helper; a later call on this instance would still use the released
     * helper because the field is not cleared.
     */
    @Override
    public void dispose() {

        if (database != null)
            database.dispose();
    }

    public int countPedidosPendentesTipoZero() {
        return countPedidosPendentes(0);
    }

    /**
     * Writes the whole order to the temp header while holding the shared lock. The header gets its
     * identity, codes, status, every total and the full order JSON. Usuario, TipoVenda, Filial,
     * Cobranca, Cliente, Vendedor, Status and Totalizadores must all be non-null, since each is
     * dereferenced directly.
     */
    public void persistPedidoTemp(final Pedido pedido) {

        synchronized (lock) {

            MeasureTimer.getInstance().start("PERSIST_PEDIDO");

            final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
            final QueryBuilder q = getDatabase().createQuery();
            final String sql = "SalvarPedido.sql";
            final String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
            final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

            q.setSql(fullSQL);
            q.params.addColumn(":customer_id", ColumnType.NUMBER, pedido.getUsuario().getCustomerID());
            q.params.addColumn(":company_id", ColumnType.NUMBER, pedido.getUsuario().getCompanyID());
            q.params.addColumn(":user_id", ColumnType.NUMBER, pedido.getUsuario().getUserID());
            q.params.addColumn(":pedido_id", ColumnType.STRING, pedido.getPedidoID());
            q.params.addColumn(":numero", ColumnType.NUMBER, pedido.getNumero());
            q.params.addColumn(":numeroERP", ColumnType.NUMBER, pedido.getNumeroERP());
            q.params.addColumn(":data", ColumnType.DATETIME, pedido.getData());
            q.params.addColumn(":tipo_venda", ColumnType.NUMBER, pedido.getTipoVenda().getCondVenda());
            q.params.addColumn(":filial", ColumnType.STRING, pedido.getFilial().getCodFilial());
            q.params.addColumn(":codcob", ColumnType.STRING, pedido.getCobranca().getCodcob());
            // Plan codes for all three plan kinds are bound, whichever mode the order uses.
            q.params.addColumn(":codplpag", ColumnType.NUMBER, PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
            q.params.addColumn(":codplpagEtico", ColumnType.NUMBER, PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
            q.params.addColumn(":codplpagGenerico", ColumnType.NUMBER, PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
            q.params.addColumn(":codcli", ColumnType.NUMBER, pedido.getCliente().getCodcli());
            q.params.addColumn(":codvendedor", ColumnType.NUMBER, pedido.getVendedor().getCodvendedor());
            q.params.addColumn(":status", ColumnType.STRING, pedido.getStatus().getValue());
            // Money, cost, weight and volume totals are bound with the STRING column type, unlike
            // the codes bound as NUMBER.
            q.params.addColumn(":pvenda", ColumnType.STRING, pedido.getTotalizadores().getPrecoVenda());
            q.params.addColumn(":ptabela", ColumnType.STRING, pedido.getTotalizadores().getPrecoTabela());
            q.params.addColumn(":pvendasemimpostos", ColumnType.STRING, pedido.getTotalizadores().getPrecoSemImpostos());
            q.params.addColumn(":pbasecc", ColumnType.STRING, pedido.getTotalizadores().getPrecoBaseContaCorrente());
            q.params.addColumn(":vlcomissao", ColumnType.STRING, pedido.getTotalizadores().getValorComissao());
            q.params.addColumn(":vlst", ColumnType.STRING, pedido.getTotalizadores().getValorST());
            q.params.addColumn(":vlipi", ColumnType.STRING, pedido.getTotalizadores().getValorIPI());
            q.params.addColumn(":vlfecp", ColumnType.STRING, pedido.getTotalizadores().getValorFECP());
            q.params.addColumn(":vlibs", ColumnType.STRING, pedido.getTotalizadores().getValorIBS());
            q.params.addColumn(":vlcbs", ColumnType.STRING, pedido.getTotalizadores().getValorCBS());
            q.params.addColumn(":vlfrete", ColumnType.STRING, pedido.getTotalizadores().getVlFrete());

            q.params.addColumn(":custoreal", ColumnType.STRING, pedido.getTotalizadores().getCustoReal());
            q.params.addColumn(":custofin", ColumnType.STRING, pedido.getTotalizadores().getCustoFinanceiro());
            q.params.addColumn(":custocont", ColumnType.STRING, pedido.getTotalizadores().getCustoContabil());
            q.params.addColumn(":custorep", ColumnType.STRING, pedido.getTotalizadores().getCustoArmazenagem());
            q.params.addColumn(":peso", ColumnType.STRING, pedido.getTotalizadores().getPesoTotal());
            q.params.addColumn(":pesoliq", ColumnType.STRING, pedido.getTotalizadores().getPesoLiquidoTotal());
            q.params.addColumn(":volumes", ColumnType.STRING, pedido.getTotalizadores().getVolumes());
            q.params.addColumn(":volume", ColumnType.STRING, pedido.getTotalizadores().getVolume());

            // The complete order JSON, which loadPedidoWithSequence and loadNextPendingPedido turn
            // back into a Pedido.
            q.params.addColumn(":serialized_data", ColumnType.STRING, mapper.toJson(pedido));
            // Stored as null when the order has no authorization request, otherwise as that
            // request's JSON.
            q.params.addColumn(":authrequest_data", ColumnType.STRING, pedido.getRequisicaoAutorizacao() == null ? null : mapper.toJson(pedido.getRequisicaoAutorizacao()));
            // Null when no confection type is set; otherwise its value converted with
            // Integer.valueOf.
            q.params.addColumn(":tipo_confeccao", ColumnType.NUMBER, pedido.getTipoConfeccao() != null ? Integer.valueOf(pedido.getTipoConfeccao().getValue()) : null);

            q.params.addColumn(":numpedidotv1", ColumnType.NUMBER, pedido.getNumeroTV1());
            q.params.addColumn(":pedidoidtv1", ColumnType.STRING, pedido.getPedidoIDTV1());
            // The status date is the order's own date here, whereas updatePedidoStatus stamps the
            // current time.
            q.params.addColumn(":status_date", ColumnType.DATETIME, pedido.getData());
            q.params.addColumn(":numpedorigem", ColumnType.NUMBER, pedido.getNumPedRcaOriginal());

            // The ETICO and GENERICO codes are bound again under lowercase names, so either
            // spelling used as a placeholder in the SQL gets the same value.
            q.params.addColumn(":codplpagetico", ColumnType.NUMBER, PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
            q.params.addColumn(":codplpaggenerico", ColumnType.NUMBER, PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));

            q.params.addColumn(":payment_request_id", ColumnType.STRING, pedido.getPaymentRequestId());

            // The discount authorization flag is stored as "Y" or "N"; listPedidosConsulta filters
            // on AUTORIZACAODESC = 'Y'.
            q.params.addColumn(":autorizacaodesc", ColumnType.STRING, pedido.isAutorizacaoDesc() ? "Y" : "N");

            q.execute();

            MeasureTimer.getInstance().endMeasure("PERSIST_PEDIDO");
        }
    }

    /**
     * Updates the stored order after a status change, writing its JSON, status, retry schedule and
     * ERP number, and stamping the status date with the current time; it does not take the shared
     * lock.
     */
    public void updatePedidoStatus(final Pedido pedido) {

        final JsonMapper mapper = new JsonMapper(GsonHelper.getInstance().createBuilder());
        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "UpdatePedidoStatus.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.add(getDatabase().createColumn(ColumnType.STRING, "SERIALIZED_DATA", mapper.toJson(pedido)));
        q.params.add(getDatabase().createColumn(ColumnType.STRING, "STATUS", pedido.getStatus().getValue()));
        q.params.add(getDatabase().createColumn(ColumnType.DATETIME, "STATUS_DATE", new Date(System.currentTimeMillis())));
        q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "PEDIDO_NEXT_RETRY", pedido.getNextRetry()));
        q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "PEDIDO_RETRY_COUNT", pedido.getRetryCount()));
        q.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedido.getPedidoID()));
        q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "NUMEROERP", pedido.getNumeroERP()));
        q.execute();

        LogManager.info("Atualizacao de status do pedido " + pedido.getPedidoID() + " atualizado com sucesso para " + pedido.getStatus().getValue());
    }

    /**
     * Runs the delete script for one order, then, when the gift or offer modules are enabled,
     * empties their temp tables entirely, not only the rows of this order.
     */
    public void deletePedido(final String pedidoID) {

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "ExcluirPedido.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoID);
        q.setSql(fullSQL);
        // The script runs through executeScript, which is used across this class for assets that
        // may hold several statements.
        q.executeScript();

        if (GiftModuleUtil.isGiftModuleEnabled()) {
            q.setSql("DELETE FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP;");
            q.execute();
        }

        if (OfferManager.getInstance().isModuleEnabled()) {
            q.setSql("DELETE FROM ION$PEDIDOS_OFERTAS_CONCESSOES_TEMP;");
            q.execute();
        }
    }

    /**
     * Recomputes the temp order totals and writes them back. Every column of the first row of the
     * totals query becomes a map entry and then a NUMBER parameter of the update script under the
     * same name. The update script must therefore use exactly the SELECT column names as
     * placeholders. The filter set must carry UTILIZA_PLPAG_MEDICAMENTO, because the plan marker
     * is filled from it.
     */
    public HashMap<String, Double> updateTotalizadores(final FilterSet filters) {

        final HashMap<String, Double> hm = new HashMap<>();
        final QueryBuilder q = getDatabase().createQuery();

        String sql = "Carregar_Totalizadores.sql";
        String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
        String fullSQL = ResourcesUtil.readAssetText(paths, sql);
        fullSQL = replaceMedicamentoPlpag(filters, fullSQL);


        q.setSql(fullSQL);
        q.params.addFromFilterSet(filters);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        if (c.moveToFirstOrNext()) {
            // Every column is read as a double, so the totals query must return only numeric
            // columns; for example a PVENDA of 150.0 becomes the map entry "PVENDA" 150.0 and
            // later the parameter "PVENDA".
            for (String columnName : c.getColumnNames()) {
                hm.put(columnName, c.getDoubleByName(columnName));
            }
        }

        c.close();

        sql = "Atualizar_Totalizadores.sql";
        paths = new String[]{"SQL", "Pedidos", "Temp"};
        fullSQL = ResourcesUtil.readAssetText(paths, sql);

        // The query object is reused, so the filter parameters added above are still bound
        // alongside the new total values.
        q.setSql(fullSQL);
        // With no row the map is empty, and the update runs with only the filter parameters; the
        // empty map is also what gets returned.
        for (final String key : hm.keySet()) {
            q.params.addColumn(key, ColumnType.NUMBER, hm.get(key));
        }
        q.execute();

        return hm;
    }

    /**
     * Removes one order from the temp layer while holding the shared lock, deleting campaign
     * items, then items, then the header, with the single :pedido_id parameter reused for all
     * three scripts.
     */
    public void deletePedidoTemp(final String pedidoID) {

        synchronized (lock) {

            final QueryBuilder q = getDatabase().createQuery();

            q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoID);
            String sql = "ExcluirPedidoItemsCampanha.sql";
            String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
            String fullSQL = ResourcesUtil.readAssetText(paths, sql);

            q.setSql(fullSQL);
            q.execute();

            sql = "ExcluirPedidoItems.sql";
            paths = new String[]{"SQL", "Pedidos", "Temp"};
            fullSQL = ResourcesUtil.readAssetText(paths, sql);

            q.setSql(fullSQL);
            q.execute();

            sql = "ExcluirPedido.sql";
            paths = new String[]{"SQL", "Pedidos", "Temp"};
            fullSQL = ResourcesUtil.readAssetText(paths, sql);

            q.setSql(fullSQL);
            q.execute();

            // As in deletePedido, the gift and offer temp tables are emptied completely when their
            // modules are enabled.
            if (GiftModuleUtil.isGiftModuleEnabled()) {
                q.setSql("DELETE FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP;");
                q.execute();
            }

            if (OfferManager.getInstance().isModuleEnabled()) {
                q.setSql("DELETE FROM ION$PEDIDOS_OFERTAS_CONCESSOES_TEMP;");
                q.execute();
            }
        }
    }

    /**
     * True when the first column of the first row is greater than zero, meaning the temp order has
     * at least one item with a discount authorization; false when there is no row.
     */
    public boolean hasAutorizacaoDescItem(final String pedidoID) {

        final HashMap<String, Double> hm = new HashMap<>();
        final QueryBuilder q = getDatabase().createQuery();

        boolean b = false;

        q.params.addColumn(":pedido_id", ColumnType.STRING, pedidoID);

        final String sql = "Carregar_PedidoItemComAutorizacaoDesc.sql";
        final String[] paths = new String[]{"SQL", "Pedidos", "Temp"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        if (c.moveToFirstOrNext()) {
            b = c.getInt(0) > 0;
        }

        c.close();

        return b;
    }

    /**
     * Returns the helper created by the constructor; every query in this class is created from it.
     */
    public DatabaseHelper getDatabase() {
        return database;
    }

    /**
     * Returns one pair per row holding the latest and earliest service times in the given range,
     * with the latest first, parsed with the same pattern the stored text uses; a value in any
     * other format makes the parser throw.
     */
    public ArrayList<Pair<org.joda.time.DateTime, org.joda.time.DateTime>> listHorariosAtendimento(final Date data_inicial, final Date data_final) {

        final ArrayList<Pair<org.joda.time.DateTime, org.joda.time.DateTime>> horarios = new ArrayList<>();

        final QueryBuilder q = getDatabase().createQuery();
        final String safeSql = "ObterMaiorMenorHoraAtendimento.sql";
        final String[] safeSqlPaths = new String[]{"SQL", "Pedidos"};
        final String fullSafeSql = ResourcesUtil.readAssetText(safeSqlPaths,safeSql);
        q.setSql(fullSafeSql);
        q.bindDate(":DATA_INICIAL", data_inicial);
        q.bindDate(":DATA_FINAL", data_final);

        final CursorWrapper cursor = getDatabase().getWrappedCursor(q);
        final org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        while (cursor.moveToFirstOrNext()) {
            final org.joda.time.DateTime maior = formatter.parseDateTime(cursor.getStringByName("MAIOR"));
            final org.joda.time.DateTime menor = formatter.parseDateTime(cursor.getStringByName("MENOR"));
            horarios.add(new Pair<org.joda.time.DateTime, org.joda.time.DateTime>(maior, menor));
        }

        cursor.close();

        return horarios;

    }



    /**
     * Sums the session seller's sales for a day, with bonus orders included or not according to
     * the UI setting; returns 0 when the query gives null. A seller must be present in the
     * SessionManager.
     */
    public double calcularValorVenda(final Date data) {

        final QueryBuilder q = getDatabase().createQuery();
        final String safeSql = "CalcularValorVenda.sql";
        final String[] safeSqlPaths = new String[]{"SQL", "Pedidos"};
        final String fullSafeSql = ResourcesUtil.readAssetText(safeSqlPaths, safeSql);

        q.setSql(fullSafeSql);
        q.bindDate(":DATA", data);
        q.bindInt(":CODVENDEDOR", SessionManager.getInstance().getVendedor().getCodvendedor());
        q.bindBoolean(":CONSIDERAR_BONIFICACAO", UiConfig.getInstance().getValue(UiConfig.IONV_CONSIDERAR_BONIFICACAO_TOTAL_PEDIDOS));
        final Double result = q.queryDouble();

        if (result == null) {
            return 0d;
        }

        return result;
    }

    /**
     * Lists the session seller's daily sale value and order count between two dates, honouring the
     * same bonus setting as calcularValorVenda.
     */
    public List<VendasDia> listVendasPorPeriodo(final Date dataInicial, final Date dataFinal) {

        final List<VendasDia> vendaDias = new ArrayList<>();

        final QueryBuilder q = getDatabase().createQuery();
        final String sql = "ListVendasPorPeriodo.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.bindDate(":DATA_INICIAL", dataInicial);
        q.bindDate(":DATA_FINAL", dataFinal);
        q.bindInt(":CODVENDEDOR", SessionManager.getInstance().getVendedor().getCodvendedor());
        q.bindBoolean(":CONSIDERAR_BONIFICACAO", UiConfig.getInstance().getValue(UiConfig.IONV_CONSIDERAR_BONIFICACAO_TOTAL_PEDIDOS));

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            VendasDia vendasDia = new VendasDia();
            vendasDia.setDia(c.getStringByName("DIA"));
            vendasDia.setValor(c.getIntByName("VALOR"));
            vendasDia.setQuantidadePedidos(c.getIntByName("QUANTIDADE_PEDIDOS"));
            vendaDias.add(vendasDia);
        }

        c.close();

        return vendaDias;
    }

    /**
     * Joda LocalDate.now().toDate() gives the start of today in the default time zone, so the
     * query receives today at midnight.
     */
    public double calcularValorVendaHoje() {
        return calcularValorVenda(org.joda.time.LocalDate.now().toDate());
    }

    /**
     * Tells whether the client already has an order on the given date. When ignoreAcordos is
     * false, sale types 5, 11 and 20 are left out of the count; when true, all types are counted.
     */
    public boolean hasPedidoMesmoDiaCliente(final int codCli, final Date data, final boolean ignoreAcordos) {

        String sql;
        String[] paths = new String[]{"SQL", "Pedidos"};
        String fullSQL = ResourcesUtil.readAssetText(paths, "CountPedidosMesmoDiaCliente.sql");

        if (!ignoreAcordos) {
            sql = fullSQL.replace("/**{ION#PARAMS}**/", " AND TIPO_VENDA NOT IN (5, 11, 20)");
        } else {
            sql = fullSQL.replace("/**{ION#PARAMS}**/", "");
        }

        final QueryBuilder query = getDatabase().createQuery();

        query.setSql(sql);
        query.bindInt(":CODCLI", codCli);
        query.bindDate(":DATA", data);

        final Integer count = query.queryInt();
        return count != null && count.intValue() > 0;
    }

    /**
     * Counts items across the entire temp item table, whatever order they belong to.
     */
    public boolean hasItensTemp() {

        final QueryBuilder query = getDatabase().createQuery();

        query.setSql("SELECT COUNT(1) FROM ION$PEDIDOS_ITEMS_TEMP");

        final Integer itensCount = query.queryInt();

        return itensCount > 0;
    }

    /**
     * Verifica se existe outro(s) pedido(s) no mesmo dia que seja "complementar" a um pedido.
     *
     * @param pedido Pedido a ser verificado.
     * @return Verdadeiro se encontrou pedido complementar no mesmo dia.
     */
    public boolean hasPedidoMesmoDia(Pedido pedido, FilterSet filters, boolean edicao) {
        // The count script's markers are filled below from configuration, from the edit flag and
        // from the filter set.
        final String[] paths = new String[]{"SQL", "Pedidos"};

        String fullSQL = ResourcesUtil.readAssetText(paths, "CountPedidosMesmoDia.sql");

        // The accepted statuses from configuration are joined as quoted, comma-separated text, so
        // a list holding A and B becomes 'A','B'; an empty or null list leaves the text empty.
        List<String> vl = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_STATUS_ACEITOS_COMPLEMENTO_PED);
        StringBuilder sb = new StringBuilder();

        if (vl != null && !vl.isEmpty()) {
            for (String item : vl) {

                if (sb.length() > 0)
                    sb.append(',');

                sb.append("'");
                sb.append(item);
                sb.append("'");
            }
        }

        String _edicao;

        // Outside editing, the order's own id is excluded so it does not count as its own
        // complement; while editing nothing is excluded.
        if (!edicao) {
            _edicao = " AND PEDIDO_ID <> '" + pedido.getPedidoID() + "' ";
            fullSQL = StringUtils.replace(fullSQL, "/**{ION#MATCH_REPLACE_EDICAO}**/", _edicao);
        } else {
            _edicao = "";
            fullSQL = StringUtils.replace(fullSQL, "/**{ION#MATCH_REPLACE_EDICAO}**/", _edicao);
        }

        // Fills the status list marker; with no configured statuses the marker is replaced by
        // empty text.
        fullSQL = StringUtils.replace(fullSQL, "/**{ION#MATCH_REPLACE}**/", sb.toString());

        final QueryBuilder query = getDatabase().createQuery();
        query.setSql(fullSQL);
        query.params.addFromFilterSet(filters);

        // The order counts as having a complement when the value the query returns is above zero.
        Double vlPedidos = query.queryDouble();

        return vlPedidos > 0d;
    }


    /**
     * True when the ERP history contains at least one order with this number.
     */
    public boolean hasHistPedido(long numeroPedido) {

        final QueryBuilder query = getDatabase().createQuery();

        query.setSql("SELECT IFNULL(COUNT(0),0) FROM IONV_HISTPED WHERE numpedido = :numeroERP");
        query.bindLong(":numeroERP", numeroPedido);

        final Integer itensCount = query.queryInt();

        return itensCount > 0;
    }

    public List<Pedido> listPedidosConsulta(FilterSet filterSet, String posicoes, String modoConfeccao, boolean isAutorizacaoDesc, List<String> listaIgnorarPedidos) {
        final List<Pedido> pedidos = new ArrayList<>();
        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ListPedidosConsulta.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, fName);

        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(posicoes)) {
            // When :POSICAO_DMS is 'N', statuses EE, ET, DT and DP are compared as 'F', so asking
            // for 'F' also returns orders in those four statuses; the parameter must come from the
            // filter set.
            sb.append(" AND CASE WHEN ION$PEDIDOS_HEADER.STATUS IN ('EE', 'ET', 'DT', 'DP') AND :POSICAO_DMS = 'N' THEN 'F' ELSE ION$PEDIDOS_HEADER.STATUS END IN (");
            sb.append(posicoes);
            sb.append(") ");
        }

        if (!StringUtils.isEmpty(modoConfeccao)) {
            sb.append(" AND ION$PEDIDOS_HEADER.TIPO_CONFECCAO IN (");
            sb.append(modoConfeccao);
            sb.append(") ");
        }

        if (isAutorizacaoDesc) {
            sb.append(" AND AUTORIZACAODESC = 'Y' ");
        }

        if (listaIgnorarPedidos != null && !listaIgnorarPedidos.isEmpty()) {
            StringBuilder sbStatus = new StringBuilder();

            for (String status : listaIgnorarPedidos) {
                if (sbStatus.length() > 0) {
                    sbStatus.append(",");
                }
                sbStatus.append("'");
                sbStatus.append(status);
                sbStatus.append("'");
            }

            sb.append(" AND ION$PEDIDOS_HEADER.PEDIDO_ID IN (");
            sb.append(sbStatus);
            sb.append(") ");
        }

        q.setSql(fullSQL.replace("/*{params}*/", sb.toString()));
        q.params.addFromFilterSet(filterSet);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            final Pedido pedido = new Pedido();
            pedido.setPedidoID(c.getStringByName("PEDIDO_ID"));
            pedido.setNumero(c.getLongByName("NUMERO"));
            pedido.setNumeroERP(c.getLongByName("NUMEROERP"));
            pedido.setNumPedRcaOriginal(c.getLongOrNullByName("NUMPEDORIGEM"));
            pedido.setHasFaltaCorte(c.getBooleanByName("HAS_FALTA_CORTE"));
            pedido.setCodVendedorPedido(c.getIntByName("CODVENDEDOR"));

            pedido.setCobranca(new Cobranca());
            pedido.getCobranca().setCodcob(c.getStringByName("CODCOB"));
            pedido.getCobranca().setCarteiraDigital(c.getBooleanByName("CARTEIRA_DIGITAL"));
            pedido.getCobranca().setCartao(c.getBooleanByName("CARTAO"));
            pedido.getCobranca().setExternalProvider(c.getBooleanByName("PROVEDOR_PAGTO_EXTERNO"));
            pedido.getCobranca().setDescricao(c.getStringByName("DESCRICAO"));

            pedido.getTotalizadores().setPrecoVenda(c.getDoubleByName("PVENDA"));
            pedido.getTotalizadores().setPrecoTabela(c.getDoubleByName("PTABELA"));
            pedido.getTotalizadores().setCustoFinanceiro(c.getDoubleByName("CUSTOFIN"));

            pedido.getTotalizadores().setPrecoSemImpostos(c.getDoubleByName("PVENDASEMIMPOSTOS"));
            pedido.getTotalizadores().setPesoTotal(c.getDoubleByName("PESO"));
            pedido.getTotalizadores().setPesoLiquidoTotal(c.getDoubleByName("PESOLIQ"));
            pedido.getTotalizadores().setVolumes(c.getDoubleByName("VOLUMES"));
            pedido.getTotalizadores().setVolume(c.getDoubleByName("VOLUME"));

            pedido.getTotalizadores().setValorIPI(c.getDoubleByName("VLIPI"));
            pedido.getTotalizadores().setValorST(c.getDoubleByName("VLST"));
            pedido.getTotalizadores().setValorFECP(c.getDoubleByName("VLFECP"));
            pedido.getTotalizadores().setValorIBS(c.getDoubleByName("VLIBS"));
            pedido.getTotalizadores().setValorCBS(c.getDoubleByName("VLCBS"));
            pedido.getTotalizadores().setValorComissao(c.getDoubleByName("VLCOMISSAO"));

            // A date that cannot be read becomes the current time and is logged, so the row is
            // still listed.
            try {
                pedido.setData(c.getDateByName("DATA"));
            } catch (Exception ex) {
                pedido.setData(new Date());
                ErrorLogger.logException(new Exception("Não foi possível converter a data " + c.getStringOrNullByName("DATA")));
            }

            pedido.setStatus(Pedido.StatusPedido.getStatusPedido(c.getStringByName("STATUS")));
            pedido.setFilial(new Filial());
            pedido.getFilial().setCodFilial(c.getStringByName("FILIAL"));
            pedido.getFilial().setRazaosocial(c.getStringByName("RAZAOSOCIALFILIAL"));
            pedido.setFilialNF(new Filial());
            pedido.getFilialNF().setCodFilial(c.getStringOrNullByName("CODFILIALNF"));

            pedido.setUsuario(new User());
            pedido.getUsuario().setCustomerID(c.getIntByName("CUSTOMER_ID"));
            pedido.getUsuario().setUserID(c.getIntByName("USER_ID"));
            pedido.getUsuario().setCompanyID(c.getIntByName("COMPANY_ID"));

            pedido.setTipoConfeccao(Pedido.TipoConfeccao.getTipoParaId(c.getIntByName("TIPO_CONFECCAO")));

            pedido.setCliente(new Cliente());
            pedido.getCliente().setCodcli(c.getIntByName("CODCLI"));
            pedido.getCliente().setRazaosocial(c.getStringByName("RAZAOSOCIAL"));
            pedido.getCliente().setEmail(c.getStringOrNullByName("EMAIL"));
            pedido.getCliente().setBloqueio(c.getBooleanByName("BLOQUEIO"));

            pedido.getCliente().setParamsComl(new ClienteParamComl());
            pedido.getCliente().getParamsComl().setPermiteCompartilhamentoDocs(c.getBooleanByName("PERMITE_COMPARTILHAMENTO_DOCS"));
            pedido.getCliente().getParamsComl().setPrazoMedioVenda(c.getIntOrNullByName("PRAZOMEDIOVENDA"));

            // The last critique is attached only when CRITICA_ID is non-empty; otherwise the order
            // has none.
            String criticaId = c.getStringByName("CRITICA_ID");
            if (!TextUtils.isEmpty(criticaId)) {
                pedido.setUltimaCritica(new Critica());
                pedido.getUltimaCritica().setCriticaID(criticaId);
                pedido.getUltimaCritica().setCriticaDate(c.getDateOrNullByName("CRITICA_DATE"));
                pedido.getUltimaCritica().setCriticaResult(Critica.CriticaResult.getResultForId(c.getStringOrNullByName("CRITICA_RESULT")));
                pedido.getUltimaCritica().setCriticaData(c.getStringByName("CRITICA_DATA"));
                pedido.getUltimaCritica().setParentID(c.getStringByName("PARENT_ID"));
                pedido.getUltimaCritica().setParentType(Critica.CriticaTipo.getResultForId(c.getStringByName("PARENT_TYPE")));
                pedido.getUltimaCritica().setParentData(c.getStringByName("PARENT_DATA"));
                pedido.getUltimaCritica().setParentDataExtended1(c.getStringByName("PARENT_DATA_EXT1"));
                pedido.getUltimaCritica().setParentDataExtended2(c.getStringByName("PARENT_DATA_EXT2"));
            }

            // The sale type gets an empty description and two flags derived from its code: code 11
            // sets both true, codes 5 and 15 set only the first, and any other code, such as 1,
            // sets both false.
            int codigoTipoDeVendaDoPedido = c.getIntByName("TIPO_VENDA");
            pedido.setTipoVenda(new TipoVenda(
                    codigoTipoDeVendaDoPedido, "",
                    codigoTipoDeVendaDoPedido == 5 || codigoTipoDeVendaDoPedido == 11 || codigoTipoDeVendaDoPedido == 15,
                    codigoTipoDeVendaDoPedido == 11
            ));

            pedido.setDadosBoleto(c.getStringOrNullByName("DADOS_BOLETO"));
            pedido.setDadosDanfe(c.getStringOrNullByName("DADOS_DANFE"));
            pedido.setDadosExtraCritica(c.getStringOrNullByName("DADOS_EXTRAS"));
            pedido.setPaymentRequestId(c.getStringOrNullByName("PAYMENT_REQUEST_ID"));
            // A null AUTORIZACAODESC reads as false.
            pedido.setAutorizacaoDesc(Boolean.TRUE.equals(c.getBooleanOrNullByName("AUTORIZACAODESC")));

            pedidos.add(pedido);
        }

        c.close();
        return pedidos;
    }

    /**
     * Lists ERP history orders filtered by status list, optional client and optional seller.
     * posicoes is always appended verbatim, so it must be a non-empty, ready SQL list. The UI
     * setting picks the ordering.
     */
    public List<Pedido> listHistPedidos(FilterSet filters, String posicoes, Integer codCli, Integer codVendedor) {
        final List<Pedido> pedidos = new ArrayList<>();
        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ListHistpeds.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        String fullSQL = ResourcesUtil.readAssetText(paths, fName);
        // The same status mapping as in listPedidosConsulta applies, so :POSICAO_DMS must be
        // supplied through the filter set.
        fullSQL += " AND CASE WHEN IONV_HISTPED.POSICAO IN ('EE', 'ET', 'DT', 'DP') AND :POSICAO_DMS = 'N' THEN 'F' ELSE IONV_HISTPED.POSICAO END IN (" + posicoes + ") ";

        if (codCli != null) {
            fullSQL += " AND IONV_HISTPED.CODCLI = " + codCli;
        }

        if (codVendedor != null) {
            fullSQL = fullSQL + " AND IONV_HISTPED.CODVENDEDOR = :CODVENDEDOR";
            q.params.add(getDatabase().createColumn(ColumnType.NUMBER, "CODVENDEDOR", codVendedor));
        }

        final int modoOrdenacaoPedido = UiConfig.getInstance().getValue(UiConfig.IONV_HISTPED_MODO_ORDENACAO_PEDIDO);
        // Mode 1 sorts by issue date, then number, both descending; mode 2 by number descending;
        // any other value by issue date descending, then client ascending.
        q.setSql(modoOrdenacaoPedido == 1 ?
                fullSQL + " ORDER BY IONV_HISTPED.DTEMISSAO DESC, IONV_HISTPED.NUMPEDIDO DESC" :
                modoOrdenacaoPedido == 2 ?
                        fullSQL + " ORDER BY IONV_HISTPED.NUMPEDIDO DESC" :
                        fullSQL + " ORDER BY IONV_HISTPED.DTEMISSAO DESC, IONV_HISTPED.CODCLI ASC");

        q.params.addFromFilterSet(filters);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            final Pedido pedido = new Pedido();
            pedido.setPedidoID(c.getStringByName("PEDIDO_ID"));
            pedido.setNumero(c.getLongByName("NUMPEDIDO"));
            pedido.setNumeroERP(c.getLongByName("NUMPEDIDO"));
            pedido.setHasFaltaCorte(c.getBooleanByName("HAS_FALTA_CORTE"));

            pedido.getTotalizadores().setPrecoVenda(c.getDoubleByName("VLTOTAL"));

            // Unlike listPedidosConsulta, an unreadable date leaves the order without a date; it
            // is only logged.
            try {
                pedido.setData(c.getDateByName("DTEMISSAO"));
            } catch (Exception ex) {
                ErrorLogger.logException(new Exception("Não foi possível converter a data " + c.getStringOrNullByName("DTEMISSAO")));
            }

            pedido.setStatus(Pedido.StatusPedido.getStatusPedido(c.getStringByName("POSICAO")));

            pedido.setTipoConfeccao(Pedido.TipoConfeccao.getTipoParaId(c.getIntByName("TIPO_CONFECCAO")));

            pedido.setCliente(new Cliente());
            pedido.getCliente().setCodcli(c.getIntByName("CODCLI"));
            pedido.getCliente().setRazaosocial(c.getStringByName("RAZAOSOCIAL"));
            pedido.getCliente().setEmail(c.getStringByName("EMAIL"));
            pedido.getCliente().setEmailnfe(c.getStringByName("EMAILNFE"));

            pedido.getCliente().setParamsComl(new ClienteParamComl());
            pedido.getCliente().getParamsComl().setPermiteCompartilhamentoDocs(c.getBooleanByName("PERMITE_COMPARTILHAMENTO_DOCS"));

            pedido.setOrigem(c.getStringByName("ORIGEM"));
            // Only the sale code is kept here; no description or flags are derived from it.
            pedido.setTipoVenda(new TipoVenda(c.getIntByName("CONDVENDA")));

            pedido.getObservacoes().setCadastro(c.getStringByName("OBS"));
            pedido.getObservacoes().setEntrega(c.getStringByName("OBS_ENTREGA"));

            pedido.setCodVendedorPedido(c.getIntByName("CODVENDEDOR"));

            final Filial filial = new Filial();
            filial.setCodFilial(c.getStringByName("CODFILIAL"));

            pedido.setFilial(filial);
            pedido.setFilialNF(new Filial());
            pedido.getFilialNF().setCodFilial(c.getStringOrNullByName("CODFILIALNF"));

            pedido.setHasBonificacao(c.getBooleanByName("HAS_BONIFICACAO"));

            pedidos.add(pedido);
        }

        c.close();
        return pedidos;
    }

    /**
     * Lists the cut and missing quantities per product of history orders matched by the filter
     * set.
     */
    public List<HistPedCorteFalta> listHistPedCorteFalta(FilterSet filterSet) {
        final List<HistPedCorteFalta> items = new ArrayList<>();
        final QueryBuilder q = getDatabase().createQuery();
        String sql = "ListHistpedCorteFalta.sql";
        String[] paths = new String[]{"SQL", "Pedidos"};
        String fullSQL = ResourcesUtil.readAssetText(paths, sql);

        q.setSql(fullSQL);
        q.params.addFromFilterSet(filterSet);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            HistPedCorteFalta item = new HistPedCorteFalta();
            item.setNumpedido(c.getLongByName("NUMPEDIDO"));
            item.setCodprod(c.getIntByName("CODPROD"));
            item.setDescricao(c.getStringByName("DESCRICAO"));
            item.setQtcorte(c.getDoubleByName("QTCORTE"));
            item.setQtfalta(c.getDoubleByName("QTFALTA"));
            item.setQtpedida(c.getDoubleByName("QTPEDIDA"));
            items.add(item);
        }

        c.close();
        return items;
    }

    /**
     * Loads the profitability colour scale, using the filtered script when lListarMedia is true
     * and the plain one otherwise.
     */
    public List<RangeEscalaCor> listRangeEscalaCores(FilterSet filters, boolean lListarMedia) {
        final QueryBuilder q = getDatabase().createQuery();
        String arquivo = lListarMedia ? "ListarEscalaCoresLucratividadeFilter.sql" : "ListarEscalaCoresLucratividade.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, arquivo);

        q.setSql(fullSQL);
        q.params.addFromFilterSet(filters);
        final List<RangeEscalaCor> items = new ArrayList<>();
        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            RangeEscalaCor item = new RangeEscalaCor();
            item.setCodigo(c.getIntByName("cod_escala"));
            item.setTipo((c.getStringByName("tipo_escala")));
            item.setValorInicial(c.getDoubleByName("vl_inicio"));
            item.setValorFinal(c.getDoubleByName("vl_fim"));
            item.setCor(c.getStringByName("codcorhex"));
            // Authorization is required only when the column is exactly "Y".
            item.setRequerAutorizacao(c.getStringByName("REQUER_AUTORIZACAO").equals("Y"));
            items.add(item);
        }

        c.close();
        return items;
    }

    /**
     * Gathers every attached document from each row's extra JSON into one list; rows with empty or
     * null extra data are skipped.
     */
    public ArrayList<DocumentModel> listDocumentosFotos(final String pedidoId) {
        final ArrayList<DocumentModel> docs = new ArrayList<>();
        final QueryBuilder query = getDatabase().createQuery();
        query.params.add(getDatabase().createColumn(ColumnType.STRING, "PEDIDO_ID", pedidoId));

        final String sqlFotosTV11 = "ListFotosTV11.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, sqlFotosTV11);
        query.setSql(fullSQL);

        final CursorWrapper c = getDatabase().getWrappedCursor(query);

        while (c.moveToFirstOrNext()) {
            final String serializedData = c.getStringByName("SERIALIZED_DATA_EXTRA");

            if (!StringUtils.isEmpty(serializedData)) {
                final SerializedDataExtra extra = GsonHelper.getInstance().fromJson(serializedData, SerializedDataExtra.class);
                docs.addAll(extra.getOrderDocumentAttachment());
            }
        }

        c.close();

        return docs;
    }

    /**
     * Lists orders eligible for bonus use. Quoted accepted statuses, unquoted sale types and the
     * configured TV5-to-TV1 quantity are spliced in, plus an optional TV1 order id condition and
     * an optional branch restriction. Each row is mapped by fillPedidoFromCursor.
     */
    public List<Pedido> listPedidosBonificacao(Pedido pedido, FilterSet filters) {

        final List<Pedido> pedidos = new ArrayList<>();
        final QueryBuilder q = getDatabase().createQuery();
        final String bnfSql = "ListPedidosParaBonificacao.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, bnfSql);

        final List<String> vl = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_STATUS_ACEITOS_BNF);
        final StringBuilder sb = new StringBuilder();

        if (vl != null && !vl.isEmpty()) {
            for (String item : vl) {
                if (sb.length() > 0) {
                    sb.append(',');
                }

                sb.append("'");
                sb.append(item);
                sb.append("'");
            }
        }

        // Statuses are quoted like 'A','B' because they are compared as text.
        String sql = StringUtils.replace(fullSQL, "/**{ION#MATCH_REPLACE}**/", sb.toString());
        final List<String> tiposVenda = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_VENDA_ACEITO_BNF);
        final StringBuilder sbTiposVenda = new StringBuilder();

        if (tiposVenda != null && !tiposVenda.isEmpty()) {
            for (String item : tiposVenda) {
                if (sbTiposVenda.length() > 0) {
                    sbTiposVenda.append(',');
                }

                // Sale types are joined without quotes, so configured values 1 and 5 become 1,5, a
                // numeric list.
                sbTiposVenda.append(item);
            }
        }

        sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_TIPOS_VENDA}**/", sbTiposVenda.toString());
        // The configured quantity is inserted as text through toString, so the setting must hold a
        // value.
        sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_QUANTIDADE_TV5_PARA_TV1}**/", GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_TV5_PARA_TV1).toString());

        // The TV1 condition is added only when the PEDIDO_ID_TV1 filter has a value; the filter
        // object's toString() text is what the SQL compares against.
        if (filters.getFilter("PEDIDO_ID_TV1").getValue() != null) {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_FILTRO_ID_PEDIDO_TV1}**/", "AND COALESCE(PEDIDO_ID, '') = " + filters.getFilter("PEDIDO_ID_TV1").toString());
        }

        final boolean restringirFilial = pedido.getConfiguracoes().IONV_PED_BNF_RESTR_FILIAL.getValue();
        // Both branch markers use :CODFILIAL, which must be supplied through the filter set when
        // the restriction is on; when it is off the markers stay as SQL comments.
        if (restringirFilial) {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_RESTR_FILIAL_1}**/", " AND IONV_HISTPED.CODFILIAL = :CODFILIAL ");
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_RESTR_FILIAL_2}**/", " AND ION$PEDIDOS_HEADER.FILIAL = :CODFILIAL ");
        }

        q.setSql(sql);
        q.params.addFromFilterSet(filters);

        final CursorWrapper c = getDatabase().getWrappedCursor(q);

        while (c.moveToFirstOrNext()) {
            final Pedido p = new Pedido();
            fillPedidoFromCursor(p, c);
            pedidos.add(p);
        }

        c.close();

        return pedidos;
    }

    /**
     * Returns sale value, table value and status for each row the filter set selects.
     */
    public List<PedidoPeriodo> listPedidosPorStatus(FilterSet filters) {
        final QueryBuilder q = getDatabase().createQuery();
        final String fName = "ListPedidosPorStatus.sql";
        final String[] paths = new String[]{"SQL", "Pedidos"};
        final String fullSQL = ResourcesUtil.readAssetText(paths, fName);
        q.setSql(fullSQL);
        q.params.addFromFilterSet(filters);
        final List<PedidoPeriodo> l = new ArrayList<>();
        final CursorWrapper c = getDatabase().getWrappedCursor(q);
        while (c.moveToFirstOrNext()) {
            PedidoPeriodo item = new PedidoPeriodo(c.getDoubleByName("PVENDA"), c.getDoubleByName("PTABELA"), Pedido.StatusPedido.getStatusPedido(c.getStringByName("STATUS")));
            l.add(item);
        }
        c.close();
        return l;
    }

    /**
     * Opens the database by the company's database name instead of the token path, and does not
     * set the date format applied by the no-argument constructor.
     */
    public PedidoDao(IonToken token, IonCompanyEntry currentCompany) {

        this.database = new DatabaseHelper(currentCompany.getDatabaseEntry().getDatabaseName());
        this.database.getConnection();
    }

}
