package br.com.fentanix.ionvendas.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.bll.facade.AlertHolder;
import br.com.fentanix.ionvendas.bll.facade.AlertService;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.bll.facade.RestActionService;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.system.ConfigurationSystem;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonDatabaseEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.alerts.LocalSmartDeviceAlert;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.Date;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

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
            service.processRestAction(action);
            assertTrue(service.sendRestAction(action));

            RestAction next = service.buildRestAction();
            assertEquals(action.getActionID(), next.getActionID());
            assertEquals("orders", next.getCommandID());
            assertEquals("{\"pedido\":7}", next.getCommandData());
            assertEquals(RestAction.RestActionStatus.PENDING, next.getStatus());
            assertNull(service.buildRestAction("clients"));

            next.setStatus(RestAction.RestActionStatus.FINALIZED);
            service.cancelRestAction(next);
            assertNull(service.buildRestAction());
            service.clearPendingActions();
            assertFalse(service.sendRestAction(action));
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
            Alert stored = service.createAlert(100, 101, 102, 55L);
            assertEquals("{\"command\":\"SYNC\"}", stored.getAlertData());
            assertEquals(3, stored.getServiceID());
            assertEquals(55L, service.findAlert(100, 101, 102).getAlertID());

            stored.setAlertStatus("FN");
            stored.setWebServiceNotified(true);
            service.removeAlert(stored);
            assertNull(service.findAlert(100, 101, 102));
            assertEquals("FN", service.createAlert(100, 101, 102, 55L).getAlertStatus());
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
            LocalSmartDeviceAlert alert = holder.getLocalAlert();
            assertEquals(9L, alert.getAlertID());
            assertEquals("{\"command\":\"SYNC\"}", alert.getAlertData());

            alert.setAlertStatus("FN");
            alert.setProcessedDate(new Date());
            holder.setLocalAlert(alert);
            assertNull(holder.getLocalAlert());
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
            assertEquals(Message.MessageStatus.ENVIADO, service.getAllMessages().get(0).getStatus());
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
}
