package br.com.fentanix.ionvendas.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.SessionBll;
import br.com.fentanix.ionvendas.bll.facade.AlertHolder;
import br.com.fentanix.ionvendas.bll.facade.AlertService;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.bll.facade.RestActionService;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PlPagVencJuros;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.ProdutoParamComl;
import br.com.fentanix.ionvendas.entity.ProdutoParamFrete;
import br.com.fentanix.ionvendas.entity.ProntaEntregaNota;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaQuesito;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.filter.CampanhaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorMetaFilter;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonDatabaseEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.alerts.LocalSmartDeviceAlert;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.catalog.PageTracker;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;
import app.query.FilterSet;

/**
 * The data layer on a company database built from the schema script and installed as the app
 * installs a downloaded one: each job stores through the app's BLL or DAO and reads back what it
 * stored, through the SQL assets those classes read.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    private IonToken token;
    private IonCompanyEntry company;

    /**
     * Builds the schema database in a temporary file, installs it with TokenManager.installDatabase
     * (as SynchronizationTask does) and makes it the current company's database.
     */
    public static IonCompanyEntry installCompanyDatabase(int customerId, int userId, int companyId) {
        Context context = RuntimeEnvironment.getApplication();
        File download = new File(context.getCacheDir(), "download.s3db");
        download.delete();
        DatabaseHelper builder = new DatabaseHelper(context, download.getAbsolutePath());
        builder.createDatabase();
        QueryBuilder script = builder.createQuery();
        script.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "CompanyDatabase"}, "CreateDatabase.sql"));
        script.executeScript();
        builder.dispose();

        String name = context.getDatabasePath(TokenManager.getInstance().buildDatabaseName(customerId, userId, companyId) + ".s3db").getPath();
        TokenManager.getInstance().installDatabase(context, name, download.getParent(), download.getName());
        IonDatabaseEntry database = new IonDatabaseEntry();
        database.setDatabaseName(name);
        IonCompanyEntry company = new IonCompanyEntry();
        company.setCompanyID(companyId);
        company.setCompanyName("Empresa " + companyId);
        company.setDatabaseEntry(database);
        TokenManager.getInstance().setCurrentCompany(company);
        return company;
    }

    @Before
    public void setUp() throws Exception {
        br.com.fentanix.ionvendas.SignedIn.newProcess();
        company = installCompanyDatabase(100, 102, 101);
        token = new IonToken();
        token.setCustomerID(100);
        token.setUserID(102);
        token.setProductID(1);
        token.setDeviceID("device-1");
    }

    @Test
    public void restQueueKeepsAnActionUntilItIsFinishedAndCleared() throws Exception {
        RestAction action = new RestAction(100, 101, 102, 1, "device-1", "orders", "{\"pedido\":7}");
        try (RestActionService service = new RestActionService(token, company)) {
            service.insertAction(action);
            assertTrue(service.isActionEnqueued(action));

            RestAction next = service.nextPendingAction();
            assertEquals(action.getActionID(), next.getActionID());
            assertEquals("orders", next.getCommandID());
            assertEquals("{\"pedido\":7}", next.getCommandData());
            assertEquals(RestAction.RestActionStatus.PENDING, next.getStatus());
            assertNull(service.nextPendingAction("clients"));

            next.setStatus(RestAction.RestActionStatus.FINALIZED);
            service.updateAction(next);
            assertNull(service.nextPendingAction());
            service.clearFinishedActions();
            assertFalse(service.isActionEnqueued(action));
        }
    }

    /** A command too large for its column is kept in a file and read back as queued, line breaks included. */
    @Test
    public void largeQueuedCommandReadsBackWithItsLineBreaks() throws Exception {
        StringBuilder data = new StringBuilder();
        while (data.length() <= 1100 * 1024) {
            data.append("{\"pedido\":7}\n");
        }
        RestAction action = new RestAction(100, 101, 102, 1, "device-1", "orders", data.toString());
        try (RestActionService service = new RestActionService(token, company)) {
            service.insertAction(action);
            assertEquals(data.toString(), service.nextPendingAction().getCommandData());
        }
    }

    @Test
    public void realtimeAlertIsPendingUntilTheServerIsTold() {
        Alert alert = new Alert();
        alert.setCustomerID(100);
        alert.setCompanyID(101);
        alert.setUserID(102);
        alert.setDeviceID("device-1");
        alert.setServiceID(3);
        alert.setAlertID(55L);
        alert.setAlertData("{\"command\":\"SYNC\"}");
        alert.setAlertStatus("PD");
        try (AlertService service = new AlertService()) {
            service.saveAlert(alert);
            Alert stored = service.loadAlert(100, 101, 102, 55L);
            assertEquals("{\"command\":\"SYNC\"}", stored.getAlertData());
            assertEquals(3, stored.getServiceID());
            assertEquals(55L, service.loadNextPendingAlert(100, 101, 102).getAlertID());

            stored.setAlertStatus("FN");
            stored.setWebServiceNotified(true);
            service.updateAlert(stored);
            assertNull(service.loadNextPendingAlert(100, 101, 102));
            assertEquals("FN", service.loadAlert(100, 101, 102, 55L).getAlertStatus());
        }
    }

    @Test
    public void companyAlertIsTakenUntilItIsFinished() {
        // The row as the server's sync file writes it into the company database.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder sync = database.createQuery();
        sync.setSql("INSERT INTO ION$ALERTS (ALERT_ID, ALERT_STATUS, ALERT_DATA, CREATION_DATE) VALUES (9, 'PD', '{\"command\":\"SYNC\"}', '2026-12-01 08:00:00')");
        sync.execute();
        database.dispose();
        try (AlertHolder holder = new AlertHolder(token, company)) {
            LocalSmartDeviceAlert alert = holder.loadNextPendingAlert();
            assertEquals(9L, alert.getAlertID());
            assertEquals("{\"command\":\"SYNC\"}", alert.getAlertData());

            alert.setAlertStatus("FN");
            alert.setProcessedDate(new Date());
            holder.updateAlert(alert);
            assertNull(holder.loadNextPendingAlert());
        }
    }

    @Test
    public void outgoingMessageIsPendingUntilSent() {
        Message message = new Message();
        message.setMessageID("msg-1");
        message.setBox(Message.MessageBox.OUTBOX);
        message.setStatus(Message.MessageStatus.PENDENTE);
        message.setDate(new Date());
        message.setSubject("Visita");
        message.setCompoundBody("Passo amanha");
        MessageAddress to = new MessageAddress();
        to.setName("Supervisor");
        to.setAddress("sup@empresa");
        message.setTo(Collections.singletonList(to));
        message.setFrom(to);
        try (MessageService service = new MessageService(token, company)) {
            service.storeMessage(message);
            Message next = service.getNextMessage();
            assertEquals("msg-1", next.getMessageID());
            assertEquals("Passo amanha", next.getCompoundBody());
            assertEquals("sup@empresa", next.getTo().get(0).getAddress());

            next.setStatus(Message.MessageStatus.ENVIADO);
            service.updateMessage(next);
            assertNull(service.getNextMessage());
            assertEquals(Message.MessageStatus.ENVIADO, service.listSentMessages().get(0).getStatus());
        }
    }

    @Test
    public void savedSettingIsWhatTheGlobalConfigReads() {
        ConfigurationSystem setting = new ConfigurationSystem();
        setting.setConfigID(1);
        setting.setCodFilial("99");
        setting.setConfigName("ION_FILTRO_PRODUTO");
        setting.setConfigType("I");
        setting.setConfigValue("66");
        setting.setSync("S");
        setting.setInherit("N");
        try (ConfigurationBll bll = new ConfigurationBll()) {
            bll.saveConfiguration(setting);
        }
        GlobalConfig.getInstance().refresh();
        assertEquals(Integer.valueOf(66), GlobalConfig.getInstance().getValue(GlobalConfig.ION_FILTRO_PRODUTO));
    }

    @Test
    public void savedClientReloadsForEditingAndLeavesTheQueueOnceSent() {
        Cliente cliente = new Cliente();
        cliente.setClientID("cli-1");
        cliente.setCodcli(0);
        cliente.setRazaosocial("Mercado Central Ltda");
        cliente.setFantasia("Mercado Central");
        cliente.setCnpj("11222333000181");
        cliente.setStatus(Cliente.StatusCliente.PENDENTE_ENVIO);
        // The sync job's BLL, on the company entry.
        try (ClienteBLL bll = new ClienteBLL(token, company)) {
            bll.salvarLocal(cliente);
            Cliente edit = bll.obterCliente(0, "cli-1");
            assertEquals("Mercado Central Ltda", edit.getRazaoSocial());
            assertEquals("11222333000181", edit.getCnpj());
            assertEquals(Cliente.StatusCliente.PENDENTE_ENVIO, edit.getStatus());

            edit.setStatus(Cliente.StatusCliente.ENVIADO);
            bll.salvarLocal(edit);
            assertNull(bll.getClienteAtual());
        }
    }

    @Test
    public void savedOrderReopensForEditingWithItsItemsAndTotals() {
        // The order's products, as the server's sync file writes them.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder sync = database.createQuery();
        sync.setSql("INSERT INTO IONV_PRODUTOS (CODPROD, DESCRICAO) VALUES (5001, 'Arroz tipo 1 5kg'), (5002, 'Feijao carioca 1kg')");
        sync.execute();
        database.dispose();
        Pedido pedido = saveOrder("ped-1");
        assertEquals(284.2, pedido.getTotalizadores().getPrecoVenda(), 0.001);
        assertEquals(2, pedido.getTotalizadores().getTotalItens());

        // Reopened for editing later, with the temporary tables emptied in between.
        try (PedidoBLL bll = new PedidoBLL()) {
            bll.reset();
            Pedido aberto = bll.getPedidoParaEdicao(null, "ped-1");
            assertEquals(1001, aberto.getCliente().getCodcli());
            assertEquals(Pedido.StatusPedido.PENDENTE_ENVIO, aberto.getStatus());
            assertEquals(284.2, aberto.getTotalizadores().getPrecoVenda(), 0.001);
            List<PedidoItem> itens = bll.loadItens(aberto);
            assertEquals(2, itens.size());
            assertEquals(5001, itens.get(0).getProduto().getCodprod());
            assertEquals("Arroz tipo 1 5kg", itens.get(0).getProduto().getDescricao());
            assertEquals(12.5, itens.get(0).getApresentacao().getPercentualLucratividade(), 0);
            assertEquals(10, itens.get(0).getQuantidade(), 0);
            assertEquals(25.9, itens.get(0).getPrecoVenda(), 0);
            assertEquals(27.5, itens.get(0).getPrecoTabela(), 0);
            assertEquals(5002, itens.get(1).getProduto().getCodprod());
            assertEquals(3, itens.get(1).getQuantidade(), 0);
        }
    }

    @Test
    public void clientReturnsPageListsOnlyThatClientsReturns() {
        // Two clients and a return of each in the period, as the server's sync file writes them.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder sync = database.createQuery();
        sync.setSql("INSERT INTO IONV_CLIENTES (CODCLI, RAZAOSOCIAL) VALUES (1001, 'Mercado Central Ltda'), (1002, 'Padaria Sol Ltda')");
        sync.execute();
        sync.setSql("INSERT INTO IONV_DEVOLUCOES (numdevolucao, codcli, codvendedor, DESCRICAO, DATA, dtemissao, vldevolucao) VALUES"
                + " (1, 1001, 102, 'Avaria', '2026-12-01 10:00:00', '2026-12-01 10:00:00', 50),"
                + " (2, 1002, 102, 'Avaria', '2026-12-02 10:00:00', '2026-12-02 10:00:00', 70)");
        sync.execute();
        database.dispose();
        // The client-detail pager's returns page: all sellers (no seller filter), client 1001.
        PedidoDao dao = new PedidoDao();
        List<PedidoDevolucao> devolucoes = dao.listDevolucoes(new Date(126, 10, 1), new Date(126, 11, 31), "", false, 1001);
        dao.dispose();
        assertEquals(1, devolucoes.size());
        assertEquals(1001, devolucoes.get(0).getCodCli());
        assertEquals(1L, devolucoes.get(0).getNumDevolucao());
    }

    @Test
    public void variablePlanInterestBandReadsBackBothEnds() {
        // A variable plan's band, 30 to 60 days at 2%, as the server's sync file writes it.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder sync = database.createQuery();
        sync.setSql("INSERT INTO IONV_PLPAG (CODPLPAG, PERCDESC, PRAZOMEDIOINICIAL, PRAZOMEDIOFINAL) VALUES (7, 2, 30, 60)");
        sync.execute();
        database.dispose();
        FilterSet filters = new FilterSet();
        filters.addFilter(PlpagFilter.CODPLPAG(7));
        PlpagRepository dao = new PlpagRepository();
        List<PlPagVencJuros> faixas = dao.listPlpagJuros(filters);
        dao.dispose();
        assertEquals(1, faixas.size());
        assertEquals(30, faixas.get(0).getPrazoMedioInicial());
        assertEquals(60, faixas.get(0).getPrazoMedioFinal());
    }

    @Test
    public void entryInvoiceListsItsFullElectronicKey() {
        // A ready-delivery invoice, bound as saveInvoice binds it: the 44-digit key as a string.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder save = database.createQuery();
        save.setSql("INSERT INTO ION$PE_ESTOQUE (CHAVE_NFE, CODCLI, CODFILIAL, DATA, NUMNOTA, SERIE, VALOR) VALUES (:CHAVE_NFE, 1001, '1', :DATA, 501, 1, 120.5)");
        save.bindString("CHAVE_NFE", "35261211222333000181550010000005011000005012");
        save.bindDate("DATA", new Date(126, 11, 1));
        save.execute();
        database.dispose();
        ProntaEntregaDao dao = new ProntaEntregaDao();
        List<ProntaEntregaNota> notas = dao.listNotasEntrada("1", new Date(126, 10, 1), new Date(126, 11, 31));
        dao.dispose();
        assertEquals(1, notas.size());
        assertEquals("35261211222333000181550010000005011000005012", notas.get(0).getChaveNFe());
    }

    @Test
    public void clientPercentageQuesitosAreRepresentedAgainstTheGoalsPercentage() {
        // Two departments' client positivation percentages reached (30 and 10), as the server's sync file writes them.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder sync = database.createQuery();
        sync.setSql("INSERT INTO IONV_PRODUTOS_DEPARTAMENTO (CODEPTO, DESCRICAO) VALUES (1, 'MERCEARIA'), (2, 'BEBIDAS')");
        sync.execute();
        sync.setSql("INSERT INTO IONV_VENDEDOR_META (TIPOMETA, TIPODADOS, CODFILIAL, CODIGO01, DATA, PERC_POS_CLIENTES) VALUES"
                + " ('D', 'DM', 1, 1, '2026-12-01 00:00:00', 50), ('D', 'A', 1, 1, '2026-12-01 00:00:00', 30),"
                + " ('D', 'A', 1, 2, '2026-12-01 00:00:00', 10)");
        sync.execute();
        database.dispose();
        // The department goal: 8 clients positivated, 40% of them.
        VendedorMeta parent = new VendedorMeta(null, 0);
        parent.setTipoMeta("D");
        parent.setPositivacaoCliente(8);
        parent.setPositivacaoClientePerc(40);
        FilterSet filters = new FilterSet();
        filters.addFilter(VendedorMetaFilter.DATA("dataInicio", new Date(126, 10, 1)));
        filters.addFilter(VendedorMetaFilter.DATA("dataFim", new Date(126, 11, 31)));
        filters.addFilter(FilialFilter.CODFILIAIS(Collections.singletonList(new Filial("1", "Matriz"))));
        VendedorMetaQuery query = new VendedorMetaQuery();
        List<VendedorMetaQuesito> quesitos = query.listQuesitos(filters, parent, VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC, 3);
        query.dispose();
        assertEquals(2, quesitos.size());
        assertEquals("MERCEARIA", quesitos.get(0).getDescricao());
        assertEquals(0.75, quesitos.get(0).getPercentualRepresentatividade(), 0.0001);
        assertEquals(0.25, quesitos.get(1).getPercentualRepresentatividade(), 0.0001);
    }

    /** The catalog pages screen, restored from its saved state, still loads the next section at a section's last page. */
    @Test
    public void restoredCatalogPageTrackerLoadsTheNextSection() throws Exception {
        // Two sections of catalog C1, two pages and one, as the server's sync file writes them.
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder sync = database.createQuery();
        sync.setSql("INSERT INTO IONV_CATALOGOS_SECOES (section_id, name, count_itens, creation_date, sequence, CATALOGID) VALUES"
                + " (1, 'Bebidas', 2, '2026-12-01 10:00:00', 1, 'C1'), (2, 'Limpeza', 1, '2026-12-01 10:00:00', 2, 'C1')");
        sync.execute();
        sync.setSql("INSERT INTO IONV_CATALOGOS_PAGINAS (page_id, creation_date, sequence, CATALOGID, SECTIONID) VALUES"
                + " (11, '2026-12-01 10:00:00', 1, 'C1', '1'), (12, '2026-12-01 10:00:00', 2, 'C1', '1'), (21, '2026-12-01 10:00:00', 1, 'C1', '2')");
        sync.execute();
        database.dispose();
        Catalog catalog = new Catalog();
        catalog.setCatalogId("C1");
        CatalogSection bebidas = new CatalogSection();
        bebidas.setSectionId("1");
        PageTracker tracker = new PageTracker();
        tracker.init(catalog, bebidas, null);
        // Saved as a Serializable into the screen's state and read back, as after the process was stopped.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(saved)) {
            out.writeObject(tracker);
        }
        PageTracker restored = (PageTracker) new ObjectInputStream(new ByteArrayInputStream(saved.toByteArray())).readObject();
        restored.setCurrentPageIndex(1);
        assertEquals("21", restored.getPages()[2].getPageId());
    }

    /** A database file copied in keeps its index and its trigger, and the trigger fires on the copy. */
    @Test
    public void copiedDatabaseKeepsItsIndexAndTrigger() throws Exception {
        File origem = sourceDatabase("CREATE TABLE IA_REGRAS (ID INTEGER, CODPROD INTEGER)",
                "CREATE INDEX IDX_IA_REGRAS ON IA_REGRAS (CODPROD)",
                "CREATE TABLE IA_CONTAGEM (TOTAL INTEGER)",
                "INSERT INTO IA_CONTAGEM (TOTAL) VALUES (0)",
                "CREATE TRIGGER TRG_IA_REGRAS AFTER INSERT ON IA_REGRAS BEGIN UPDATE IA_CONTAGEM SET TOTAL = TOTAL + 1; END");
        try (SqlDao dao = new SqlDao()) {
            DatabaseUtils.copyDatabase(dao, origem.getAbsolutePath());
            assertEquals("CREATE INDEX IDX_IA_REGRAS ON IA_REGRAS (CODPROD)",
                    dao.rawStatement("SELECT sql FROM main.sqlite_master WHERE name = 'IDX_IA_REGRAS'").queryString());
            dao.rawStatement("INSERT INTO IA_REGRAS (ID, CODPROD) VALUES (1, 5001)").execute();
            assertEquals(Integer.valueOf(1), dao.rawStatement("SELECT TOTAL FROM IA_CONTAGEM").queryInt());
        }
    }

    /** A table with a text primary key (SQLite indexes it itself) is copied in with its rows. */
    @Test
    public void copiedDatabaseTakesATableWithATextPrimaryKey() throws Exception {
        File origem = sourceDatabase("CREATE TABLE IA_META (META_KEY TEXT, VALOR TEXT, PRIMARY KEY (META_KEY))",
                "INSERT INTO IA_META (META_KEY, VALOR) VALUES ('versao', '3')");
        try (SqlDao dao = new SqlDao()) {
            DatabaseUtils.copyDatabase(dao, origem.getAbsolutePath());
            assertEquals("3", dao.rawStatement("SELECT VALOR FROM IA_META WHERE META_KEY = 'versao'").queryString());
        }
    }

    /** A database file in the cache folder, built by the statements given. */
    private static File sourceDatabase(String... statements) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "origem.s3db");
        file.delete();
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication(), file.getAbsolutePath());
        database.createDatabase();
        QueryBuilder query = database.createQuery();
        for (String statement : statements) {
            query.setSql(statement);
            query.executeSql(false);
        }
        database.dispose();
        return file;
    }

    /** In payment plan mode an item's term, by which discount and fixed-price policies are looked up, is its plan's average term. */
    @Test
    public void planModeItemTermIsItsPlansAverageTerm() {
        GlobalConfig.getInstance().refresh();
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_PED_MODO_PLANO_PAGAMENTO, 1);
        Pedido pedido = new Pedido();
        pedido.setCliente(new Cliente());
        pedido.getCliente().getParamsComl().setUtilizaPlPagMedicamento(true);
        pedido.setPlanoPagamentoEtico(new Plpag());
        pedido.getPlanoPagamentoEtico().setCodplpag(5);
        pedido.getPlanoPagamentoEtico().setPrazomedio(28);
        pedido.setPlanoPagamentoGenerico(new Plpag());
        pedido.getPlanoPagamentoGenerico().setCodplpag(6);
        pedido.getPlanoPagamentoGenerico().setPrazomedio(42);
        Produto produto = new Produto();
        produto.setParamComl(new ProdutoParamComl());
        produto.getParamComl().setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind.GENERICO);
        assertEquals(42, PaymentPlanHelper.getTermForItem(pedido, new PedidoItem(2, 1, produto)));
    }

    /** The order's status as stored on the device. */
    public static String status(String pedidoId) {
        DatabaseHelper database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder query = database.createQuery();
        query.setSql("SELECT STATUS FROM ION$PEDIDOS_HEADER WHERE PEDIDO_ID = :PEDIDO_ID");
        query.bindString(":PEDIDO_ID", pedidoId);
        String status = query.queryString();
        database.dispose();
        return status;
    }

    /**
     * An order of the seed's client 1001 (user 100/101/102, branch 1) with two items (10 x 25.90 of
     * product 5001, 3 x 8.40 of 5002), saved on the current company's database as the order screen
     * saves it: the order's temporary copy, its items, the totals, then the final save (pending send).
     */
    public static Pedido saveOrder(String pedidoId) {
        return saveOrder(pedidoId, new Date());
    }

    public static Pedido saveOrder(String pedidoId, Date data) {
        Pedido pedido = new Pedido();
        pedido.setPedidoID(pedidoId);
        pedido.setNumero(7);
        User usuario = new User();
        usuario.setCustomerID(100);
        usuario.setCompanyID(101);
        usuario.setUserID(102);
        pedido.setUsuario(usuario);
        pedido.setTipoVenda(new TipoVenda(1, "VENDA NORMAL", false, false));
        pedido.setFilial(new Filial("1", "Matriz"));
        pedido.getFilial().setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationFilial("1"));
        pedido.setCobranca(new Cobranca());
        pedido.getCobranca().setCodcob("D");
        pedido.getCobranca().setDescricao("DINHEIRO");
        pedido.setPlanoPagamento(new Plpag());
        pedido.getPlanoPagamento().setCodplpag(1);
        pedido.getPlanoPagamento().setDescricao("À vista");
        pedido.setCliente(new Cliente());
        pedido.getCliente().setCodcli(1001);
        pedido.setVendedor(new Vendedor());
        pedido.getVendedor().setCodvendedor(102);
        pedido.getVendedor().setNome("Vendedor Exemplo");
        // The seller the order is made for, as the order screen sets it once started (PedidoBLL).
        pedido.setCodVendedorPedido(102);
        pedido.setNomeVendedorPedido("Vendedor Exemplo");
        pedido.setData(data);
        pedido.setStatus(Pedido.StatusPedido.TEMPORARIO);
        pedido.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);

        try (PedidoBLL bll = new PedidoBLL(); PedidoItemPricing itens = new PedidoItemPricing()) {
            bll.loadConfiguracoes(pedido);
            bll.finalizarPedido(pedido, true, null);
            PedidoItem arroz = item(1, 5001, 10, 27.5, 25.9);
            arroz.setPercLucratividade(12.5);
            itens.persistPedidoItem(pedido, arroz);
            itens.persistPedidoItem(pedido, item(2, 5002, 3, 8.4, 8.4));
            bll.recalcularTotalizadores(pedido);
            PedidoSaveOptions options = new PedidoSaveOptions();
            options.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
            bll.finalizarPedido(pedido, false, options);
        }
        return pedido;
    }

    private static PedidoItem item(int sequencia, int codprod, double quantidade, double precoTabela, double precoVenda) {
        Produto produto = new Produto();
        produto.setCodprod(codprod);
        produto.setQtunit(1d);
        produto.setQtunitcx(1d);
        produto.setParamFrete(new ProdutoParamFrete());
        produto.getParamFrete().setPesobruto(1d);
        produto.getParamFrete().setPesoliq(1d);
        PedidoItem item = new PedidoItem(2, sequencia, produto);
        item.setEmbalagem(new ProdutoEmbalagem());
        item.getEmbalagem().setCodembalagem("1");
        item.setQuantidade(quantidade);
        item.setPrecoTabela(precoTabela);
        item.setPrecoVenda(precoVenda);
        return item;
    }

    /** Stopping a session builds the restriction tables when one is missing, and leaves them once all are there. */
    @Test
    public void stoppingASessionBuildsOnlyMissingRestrictionTables() throws Exception {
        try (RestrictionTableBuilder tables = new RestrictionTableBuilder(); SessionBll session = new SessionBll()) {
            assertTrue(tables.isMissingRestrictionTables());
            session.stopSessionIfActive();
            assertFalse(tables.isMissingRestrictionTables());
        }
    }

    /** Restriction tables built on a database without a table they read: the build throws and leaves no transaction open. */
    @Test
    public void failedRestrictionBuildLeavesNoTransactionOpen() throws Exception {
        try (RestrictionTableBuilder tables = new RestrictionTableBuilder()) {
            assertBuildEndsItsTransaction(tables, "IONV_FORNECEDORES", tables::buildAllRestrictionsTables);
        }
    }

    /** The campaigns' temp tables built without the campaign restrictions: each build throws and leaves no transaction open. */
    @Test
    public void failedCampaignTablesBuildLeavesNoTransactionOpen() throws Exception {
        Pedido pedido = new Pedido();
        pedido.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationPedido());
        FilterSet filtros = new FilterSet();
        filtros.addFilter(CampanhaDescontoFilter.CODFILIAL("1"));
        filtros.addFilter(CampanhaDescontoFilter.NUMREGIAO(1));
        filtros.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO("1"));
        filtros.addFilter(CampanhaDescontoFilter.CODPLPAG(1));
        try (CampanhaDescontoDao campanhas = new CampanhaDescontoDao()) {
            assertBuildEndsItsTransaction(campanhas, "IONV_CAMPANHAS_RESTRICAO", () -> campanhas.buildTempCampanhasValidas(pedido, filtros));
            assertThrows(SQLiteException.class, () -> campanhas.buildTempCampanhasRestricao(new FilterSet()));
            assertFalse(campanhas.getDatabase().isInTransaction());
        }
    }

    /** The promotions' restriction table built without the promotion restrictions: the build throws and leaves no transaction open. */
    @Test
    public void failedPromotionRestrictionBuildLeavesNoTransactionOpen() throws Exception {
        try (PromocaoRestricaoDao restricoes = new PromocaoRestricaoDao()) {
            assertBuildEndsItsTransaction(restricoes, "IONV_PROMO_RESTRICAO", () -> restricoes.buildRestricaoPromocao(null, new FilterSet()));
        }
    }

    /** The recommendations' table rebuilt without the rules' consequents: the rebuild throws and leaves no transaction open. */
    @Test
    public void failedRecommendationsRebuildLeavesNoTransactionOpen() throws Exception {
        try (AssociationRuleDao regras = new AssociationRuleDao()) {
            assertBuildEndsItsTransaction(regras, "IONV_RULES_CONSEQUENTS", () -> regras.rebuildTempRecommendations(false));
        }
    }

    /** Recommendations disabled: the rules' consequents stay, and the recommendations' table is rebuilt empty. */
    @Test
    public void disabledRecommendationsRebuildAnEmptyTable() throws Exception {
        try (AssociationRuleDao regras = new AssociationRuleDao()) {
            regras.rawStatement("INSERT INTO IONV_RULES_CONSEQUENTS (RULE_ID, CODPROD) VALUES (1, 5001)").execute();
            regras.rebuildTempRecommendations(true);
            assertEquals(0, android.database.DatabaseUtils.queryNumEntries(br.com.fentanix.ionvendas.SignedIn.companyDatabase(), "TEMP_RECOMMENDATIONS"));
        }
    }

    /** Drops table, then the build that reads it throws, and the transaction it opened is ended (not left to lock later work). */
    private static void assertBuildEndsItsTransaction(SqlDao dao, String table, ThrowingRunnable build) {
        dao.rawStatement("DROP TABLE " + table).execute();
        assertThrows(SQLiteException.class, build);
        assertFalse(dao.getDatabase().isInTransaction());
    }
}
