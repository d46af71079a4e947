/*
 * Replaces a company's database with a newly downloaded file when the current token marks it as
 * pending. The pending state is kept as token attributes per customer, company and seller: two
 * boolean flags that must both be true, plus source name, destination folder and file name.
 * switchPendingDatabases walks every company in the token; for each pending one it stops the
 * background services, waits for open connections on the old file to end, moves and installs the
 * new file, clears the markers, and restarts services in a finally block. The single instance is
 * created eagerly when the class loads.
 */
package br.com.fentanix.ionvendas.database;

import android.content.Context;
import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.broadcast.JobSchedulerHelper;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import app.database.ConnectionPool;
import app.database.DatabaseHelper;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Enumeration;

public class DatabaseSwitchManager {
    /**
     * Created in the static initializer, so getInstance needs no locking.
     */
    private static final DatabaseSwitchManager instance;

    static {
        instance = new DatabaseSwitchManager();
    }

    private DatabaseSwitchManager() {
    }

    /**
     * Polls the pool up to 10 times with 500 ms sleeps, about 5 seconds. From attempt 4 onward
     * each pass also closes every pooled connection, not only those to filename. Example: 2
     * connections remain through attempts 1 to 3, attempt 4 forces the close, attempt 5 sees 0 and
     * returns.
     */
    private void waitForConnectionsClosed(String filename) {
        // Sistema de espera para garantir que as conexoes com a base de dados sejam mecessariamente encerradas
        int maxRetries = 10;

        int retry = 1;
        while (retry <= maxRetries) {
            int openConnections = ConnectionPool.getConnectionCount(filename);
            if (openConnections == 0) {
                LogManager.info("DatabaseSwitchManager", "Conexões com a base de dados encerradas na tentativa %s", retry);
                return;
            } else if (retry >= 4) {
                LogManager.warn("DatabaseSwitchManager", "Encerrando conexões à força na tentativa %s", retry);
                DatabaseHelper.closeAllConnections();
            }

            LogManager.info("DatabaseSwitchManager", "Aguardando liberação das conexões com %s. Tentativa %s de %s", filename, retry, maxRetries);
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag and stops waiting; the final check below still
                // throws if connections remain.
                Thread.currentThread().interrupt();
                break;
            }
            retry++;
        }

        // Reached after all attempts or an interrupt; throwing leaves the pending markers set, so
        // a later call retries the switch.
        int openConnections = ConnectionPool.getConnectionCount(filename);
        if (openConnections != 0) {
            throw new IonRuntimeException("Não foi possivel encerrar todas as conexões abertas com a base de dados. A atualização será tentada novamente.");
        }
    }

    /**
     * Counterpart of restartServices, covering the same three service types plus scheduled jobs;
     * called before performDatabaseSwitch.
     */
    private void stopServices(Context context) {
        LogManager.info("DatabaseSwitchManager", "Finalizando serviços antes da troca da base de dados");
        ServicesManager.getInstance().stopService(ServicesManager.ServiceType.RealtimeServices, new Bundle());
        ServicesManager.getInstance().stopService(ServicesManager.ServiceType.CommunicationServices, new Bundle());
        ServicesManager.getInstance().stopService(ServicesManager.ServiceType.AlertsServices, new Bundle());
        JobSchedulerHelper.cancelAllJobs(context);
    }

    public static DatabaseSwitchManager getInstance() {
        return instance;
    }

    /**
     * Services come back with the realtime connection not reset, all communication threads for the
     * company id as an int, and all alert threads.
     */
    private void restartServices(Context context, int companyId) {
        LogManager.info("DatabaseSwitchManager", "Reiniciando serviços apos a troca da base de dados");
        Bundle bundle0 = new Bundle();
        bundle0.putBoolean("ResetConnection", false);
        ServicesManager.getInstance().startService(ServicesManager.ServiceType.RealtimeServices, bundle0);

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("Threads", CommunicationService.SyncTarget.All);
        bundle1.putInt("CompanyID", companyId);
        ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("Threads", AlertsService.AlertsThreads.All);
        ServicesManager.getInstance().startService(ServicesManager.ServiceType.AlertsServices, bundle2);
        JobSchedulerHelper.startBackgroundServices(context);
    }

    /**
     * Resetting both flags to false is what makes isFullDatabasePending return false for this
     * company afterwards; the three path attributes are nulled together.
     */
    private void clearFullDatabaseRequests(int customerId, int companyId, int sellerId) {
        TokenManager tokenManager = TokenManager.getInstance();
        tokenManager.setDatabaseAttributeBoolean(customerId, companyId, sellerId, "RequestFullDatabaseSellerAssignment", Boolean.FALSE);
        tokenManager.setDatabaseAttributeBoolean(customerId, companyId, sellerId, "RequestFullDatabasePendingApply", Boolean.FALSE);
        tokenManager.setDatabaseAttributeString(customerId, companyId, sellerId, "RequestFullDatabaseSourceDB", null);
        tokenManager.setDatabaseAttributeString(customerId, companyId, sellerId, "RequestFullDatabaseDestDir", null);
        tokenManager.setDatabaseAttributeString(customerId, companyId, sellerId, "RequestFullDatabaseDestFile", null);
    }

    /**
     * Returns true only when a switch ran to completion. A company flagged as pending but missing
     * any of the three paths is skipped with a warning and its flags stay set, so it still counts
     * as pending.
     */
    private boolean switchPendingDatabase(Context context, IonToken token, IonCompanyEntry company) {
        TokenManager tokenManager = TokenManager.getInstance();
        int customerId = token.getCustomerID();
        int sellerId = token.getUserID();
        int companyId = company.getCompanyID();

        // Verificando se existe uma troca de base de dados pendente
        if (!isFullDatabasePending(customerId, companyId, sellerId)) {
            return false;
        }

        String sourceDb = tokenManager.getDatabaseAttributeString(customerId, companyId, sellerId, "RequestFullDatabaseSourceDB", null);
        String destDir = tokenManager.getDatabaseAttributeString(customerId, companyId, sellerId, "RequestFullDatabaseDestDir", null);
        String destFile = tokenManager.getDatabaseAttributeString(customerId, companyId, sellerId, "RequestFullDatabaseDestFile", null);

        // Avaliando se os defados estao presentes
        if ((sourceDb == null) || (destDir == null) || (destFile == null)) {
            LogManager.warn("DatabaseSwitchManager", "switchPendingDatabase: Empresa %s marcada como pendente sem os dados da base nova. SourceDB: %s, DestDir: %s, DestFile: %s",
                    companyId, sourceDb, destDir, destFile);
            return false;
        }

        LogManager.info("DatabaseSwitchManager", "switchPendingDatabase: Iniciando troca da base de dados da empresa %s", companyId);

        // Garantindo que o dispositivo tem espaço livre para migrar a base de dados
        DatabaseMaintenance.ensureFreeSpace(context, sourceDb);

        // The finally restarts services even when the switch throws; the exception then propagates
        // and ends the loop over the remaining companies.
        try {
            // Finalizando threads de comunicacao, servicos em tempo real e alertas
            stopServices(context);

            // Realizando a troca da base de dados. A base atual e substituida pela nova
            performDatabaseSwitch(context, token, company, sourceDb, destDir, destFile);

            LogManager.info("DatabaseSwitchManager", "switchPendingDatabase: Troca da base de dados da empresa %s concluida", companyId);
        } finally {
            // Reiniciando os servicos de tempo real, comunicacao e alertas
            restartServices(context, companyId);
        }

        return true;
    }

    /**
     * Order matters: wait for the old file to be released, move the download into place, wait for
     * both files, install, and only then clear the markers. Any failure before the last step
     * leaves the markers set for a retry.
     */
    void performDatabaseSwitch(Context context, IonToken token, IonCompanyEntry company, String sourceDb, String destDir, String destFile) {
        // Retornando arquivo da base de dados atual
        final String currentDatabasePath = context.getDatabasePath(sourceDb).toString();
        // The new file path is the destination folder and file name joined with a slash, e.g. dir
        // "d" and file "f.db" give "d/f.db".
        final String newDatabasePath = destDir + "/" + destFile;

        // Esperando o encerramento das connecoes com a base antiga
        waitForConnectionsClosed(currentDatabasePath);

        // Movendo do download para a pasta padrao do aplicativo
        DatabaseMaintenance.migrateFromPath(context, sourceDb, destDir, destFile);

        // Esperando o encerramento das connecoes com a base antiga e a nova
        waitForConnectionsClosed(newDatabasePath);
        waitForConnectionsClosed(currentDatabasePath);

        // Substituindo a base de dados atual pela nova
        TokenManager.getInstance().installDatabase(IonApplication.getInstance(), sourceDb, destDir, destFile);

        // Removendo marcadores do processo
        clearFullDatabaseRequests(token.getCustomerID(), company.getCompanyID(), token.getUserID());
    }

    /**
     * True as soon as any company in the current token has both pending flags set; a missing token
     * or a null company entry counts as not pending.
     */
    public boolean hasPendingDatabase() {
        TokenManager tokenManager = TokenManager.getInstance();
        IonToken token = tokenManager.loadCurrentToken();

        if (token == null) {
            return false;
        }

        Enumeration<String> keysEnum = token.getCompanies().keys();
        while (keysEnum.hasMoreElements()) {
            Object key = keysEnum.nextElement();
            IonCompanyEntry company = token.getCompanies().get(key);
            if (company != null) {
                if (isFullDatabasePending(token.getCustomerID(), company.getCompanyID(), token.getUserID())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return True se a base de dados da empresa esta pendente na troca para a nova instalada, False caso contrario
     */
    public boolean isFullDatabasePending(int customerId, int companyId, int sellerId) {
        // Both attributes default to false when absent, so a company with no markers is never
        // pending.
        TokenManager tokenManager = TokenManager.getInstance();

        boolean isChangesAssignedToSeller = tokenManager.getDatabaseAttributeBoolean(customerId, companyId, sellerId, "RequestFullDatabaseSellerAssignment", Boolean.FALSE);
        boolean isDatabasePendingApply = tokenManager.getDatabaseAttributeBoolean(customerId, companyId, sellerId, "RequestFullDatabasePendingApply", Boolean.FALSE);

        // Both flags are required, e.g. seller assignment true with pending apply false gives
        // false.
        return (isChangesAssignedToSeller && isDatabasePendingApply);
    }

    /**
     * Tries every company even after one succeeds and returns true if at least one switch
     * completed; a missing token returns false without touching anything.
     */
    public boolean switchPendingDatabases(Context context) {
        TokenManager tokenManager = TokenManager.getInstance();
        IonToken token = tokenManager.loadCurrentToken();

        if (token == null) {
            LogManager.warn("DatabaseSwitchManager", "switchPendingDatabases: Token não disponivel");
            return false;
        }

        boolean businessLogicVersionChanged = false;
        Enumeration<String> keysEnum = token.getCompanies().keys();
        while (keysEnum.hasMoreElements()) {
            Object key = keysEnum.nextElement();
            IonCompanyEntry company = token.getCompanies().get(key);
            if (company != null) {
               if (switchPendingDatabase(context, token, company)) {
                   businessLogicVersionChanged = true;
               }
            }
        }

        // The preference is cleared only when something switched and no company is still pending,
        // e.g. a second company flagged without its paths keeps the preference as it is.
        if (businessLogicVersionChanged) {
            if (!hasPendingDatabase()) {
                Prefs.putBoolean("new_data_base_available", false);
            }
        }

        return businessLogicVersionChanged;
    }
}
