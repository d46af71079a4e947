/*
 * Runs database maintenance as numbered actions executed by the TaskManager base, with
 * executeAction dispatching on the action id. The main task counts tables, copies the database
 * file to the external cache, drains scheduled work, and stops services until no connection is
 * open. It then vacuums, recounts tables, restores the copy if the count changed, schedules a
 * daily alarm and deletes the copy. Both tasks carry the database name as the extra DATABASENAME,
 * and the two table counts pass between actions as task outcomes keyed 100 and 200. Both entry
 * points restart every service in a finally block, and each progress report pauses one second
 * before broadcasting on the main thread.
 */
package br.com.fentanix.ionvendas.optimize.base;

import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.AgendamentoBll;
import br.com.fentanix.ionvendas.broadcast.JobSchedulerHelper;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;

import app.database.ConnectionPool;
import app.database.DatabaseHelper;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

public class DatabaseOptimizer extends TaskManager {
    /**
     * Holds only the restore step, run under the RollBackAction id by runRollbackOptimization.
     */
    private final Task rollbackTask = new Task(RollBackAction) {

        @Override
        protected void configure() {
            addSimpleAction(RecoverAction);
        }
    };
    /**
     * The order is required. The backup must exist before anything changes the file. Services and
     * connections are stopped before the vacuum. The final count must precede the restore that
     * compares it with the first count. The copy is deleted last, after a restore could still need
     * it.
     */
    private final Task runningTask = new Task(RollingAction) {

        @Override
        protected void configure() {
            addSimpleAction(StartAction);
            addSimpleAction(IntegrityCheckAction);
            addSimpleAction(BackupAction);
            addSimpleAction(TrashAction);
            addSimpleAction(FinishSyncAction);
            addSimpleAction(VacuumAction);
            addSimpleAction(IntegrityCheckFinalAction);
            addSimpleAction(RecoverAction);
            addSimpleAction(SchedulerAction);
            addSimpleAction(DeleteAction);
        }
    };

    public DatabaseOptimizer() {
        super("OptimizeManagerBase");
    }

    /**
     * Stops services in the same order startAll starts them. Progress moves through 0, 25, 50, 75
     * and 100 of TaskProgress across the four calls.
     */
    private void stopServices() {
        finishRealtime();
        finishCommunication();
        finishAlerts();
        finishScheduling();
    }

    /**
     * Covers the last quarter of the service progress: it reports 75 before cancelling all jobs
     * and 100 after.
     */
    private void finishScheduling() {
        reportProgress(TaskProgress,
                TaskProgress * 75 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_agendamento,
                        "Finalizando"));

        JobSchedulerHelper.cancelAllJobs(getApplication().getBaseContext());

        reportProgress(TaskProgress, TaskProgress, getApplication().getString(
                R.string.optimize_database_mensagem_sincronizacao_agendamento,
                "Finalizado"));
    }

    private void finishAlerts() {
        reportProgress(TaskProgress,
                TaskProgress * 50 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_alertas,
                        "Finalizando"));

        ServicesManager.getInstance().stopService(
                ServicesManager.ServiceType.AlertsServices,
                new Bundle());


        reportProgress(TaskProgress,
                TaskProgress * 75 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_alertas,
                        "Finalizado"));
    }

    private void finishCommunication() {
        reportProgress(TaskProgress,
                TaskProgress * 25 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_comunicacao,
                        "Finalizando"));


        ServicesManager.getInstance().stopService(
                ServicesManager.ServiceType.CommunicationServices,
                new Bundle());


        reportProgress(TaskProgress,
                TaskProgress * 50 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_comunicacao,
                        "Finalizado"));
    }

    /**
     * Cancels the notification with the fixed id 524288, then posts the finish event to the main
     * thread so listeners run on the UI thread.
     */
    private void notifyFinished() {
        NotificationsManager.getInstance().cancelNotification(
                IonApplication.getInstance(),
                524288);

        IonApplication.getInstance()
                .getMainHandler()
                .post(
                        () -> BroadcastHelper.getInstance().getEvents().onDatabaseOptimizeFinish(
                                "onFinishOptimizeDatabaseExecute"));
    }

    private void finishRealtime() {
        reportProgress(TaskProgress,
                TaskProgress * 0 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_realtime,
                        "Finalizando"));

        ServicesManager.getInstance().stopService(
                ServicesManager.ServiceType.RealtimeServices,
                new Bundle());


        reportProgress(TaskProgress,
                TaskProgress * 25 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_realtime,
                        "Finalizado"));
    }

    private void startAlerts(int companyId) {
        reportProgress(TaskProgress,
                TaskProgress * 50 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_alertas,
                        "Iniciando"));

        Bundle parameters = new Bundle();

        parameters.putSerializable("Threads",
                AlertsService.AlertsThreads.All);
        parameters.putInt("CompanyID",
                companyId);

        ServicesManager.getInstance().startService(
                ServicesManager.ServiceType.AlertsServices, parameters);


        reportProgress(TaskProgress,
                TaskProgress * 75 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_alertas,
                        "Iniciado"));
    }

    private void startCommunication(int companyId) {
        reportProgress(TaskProgress,
                TaskProgress * 25 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_comunicacao,
                        "Iniciando"));

        Bundle parameters = new Bundle();

        parameters
                .putSerializable("Threads", CommunicationService.SyncTarget.All);
        parameters.putInt("CompanyID",
                companyId);

        ServicesManager.getInstance().startService(
                ServicesManager.ServiceType.CommunicationServices,
                parameters);

        reportProgress(TaskProgress,
                TaskProgress * 50 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_comunicacao,
                        "Iniciado"));
    }

    private void startRealtime() {
        reportProgress(TaskProgress,
                TaskProgress * 0 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_realtime,
                        "Iniciando"));

        Bundle parameters = new Bundle();
        parameters.putBoolean("ResetConnection", false);

        ServicesManager.getInstance().startService(
                ServicesManager.ServiceType.RealtimeServices,
                parameters);

        reportProgress(TaskProgress,
                TaskProgress * 25 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_realtime,
                        "Iniciado"));
    }

    private void startScheduling() {
        reportProgress(TaskProgress,
                TaskProgress * 75 / 100,
                getApplication().getString(
                        R.string.optimize_database_mensagem_sincronizacao_agendamento,
                        "Iniciando"));

        JobSchedulerHelper.startBackgroundServices(getApplication().getBaseContext());

        reportProgress(TaskProgress, TaskProgress, getApplication().getString(
                R.string.optimize_database_mensagem_sincronizacao_agendamento,
                "Iniciado"));
    }

    /**
     * First announces the start of synchronization with 0 of 4. Each start method then reports in
     * quarters of TaskProgress: realtime 0 to 25, communication 25 to 50, alerts 50 to 75,
     * scheduling 75 to 100.
     */
    private void startAll(int companyId) {
        reportProgressResource(4, 0,
                R.string.optimize_database_mensagem_iniciando_sincronizacao);

        startRealtime();

        startCommunication(companyId);

        startAlerts(companyId);

        startScheduling();
    }

    /**
     * TaskProgress is the total used by the service start and stop reports. The action ids below
     * are spaced by 100 and serve as the switch cases in executeAction, so each must stay unique.
     */
    private static final int TaskProgress = 100;
    private static final int RollingAction = 2;
    private static final int StartAction = 100;
    private static final int IntegrityCheckAction = 200;
    private static final int BackupAction = 300;
    private static final int TrashAction = 400;
    private static final int FinishSyncAction = 500;
    private static final int VacuumAction = 600;
    private static final int IntegrityCheckFinalAction = 700;
    private static final int RecoverAction = 800;
    private static final int SchedulerAction = 900;
    private static final int DeleteAction = 1000;
    private static final int RollBackAction = 1;

    public IonApplication getApplication() {
        return IonApplication.getInstance();
    }

    /**
     * idleState is the initial status returned by createInitialStatus. Both run methods also set
     * it as the status after an error and after finishing.
     */
    public TaskManager.ManagerStatus idleState = new TaskManager.ManagerStatus(this, 1, "IDLE", this.runningTask, this.rollbackTask);
    public TaskManager.ManagerStatus runningState = new TaskManager.ManagerStatus(this, 2, "RUNNING", this.runningTask);
    public TaskManager.ManagerStatus rollbackState = new TaskManager.ManagerStatus(this, 4, "ROOLBACK", this.rollbackTask);

    private void reportProgressResource(int total, int relative, int resourceId) {
        reportProgress(total, relative, IonApplication.getInstance().getString(resourceId));
    }

    /**
     * Logs a non-null text, then sleeps one second on the calling thread, so every report
     * lengthens the maintenance run. For example, a backup with an existing old copy makes four
     * reports, about four seconds. An interrupt during the sleep is logged, and the interrupt flag
     * is restored for later code on the thread. The event is posted to the main handler with the
     * total, the relative value and the text.
     */
    private void reportProgress(int total, int relative, String text) {
        if (text != null)
            logInfo(text);

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            ErrorLogger.logException(e);
            Thread.currentThread().interrupt();
        }

        IonApplication.getInstance().getMainHandler().post(() -> BroadcastHelper.getInstance().getEvents().onDatabaseOptimizeStart("onNewOptimizeDatabaseExecute", total, relative, text));
        LogManager.info(getName(), text);
    }

    /**
     * Runs the restore-only task for the given company's database, with errors ignored and cleanup
     * on error. Unlike runOptimization, it sends no finish notification.
     */
    public void runRollbackOptimization(IonCompanyEntry globalEntry) {
        logInfo("Iniciando manutenção do banco de dados");
        // This return comes before the try, so when the preference is set, startAll is skipped as
        // well.
        if (AppPreferences.isLastOptimizeDatabaseProcess(getApplication())) return;
        try {
            Task.TaskBuilder task = this.rollbackTask.execute(this.rollbackState);
            task.setStatusErrorHandler(this.idleState);
            task.setStatusWhenFinished(this.idleState);

            task.setIgnoreErrors(true);
            task.setCleanupOnError(true);
            task.putExtra("DATABASENAME", globalEntry.getDatabaseEntry().getDatabaseName());
            task.start();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        } finally {
            // Services are restarted even when starting the task threw, so a failed attempt does
            // not leave them stopped.
            startAll(globalEntry.getCompanyID());
        }
    }

    /**
     * Does nothing, not even restarting services, when shouldClean returns false. Otherwise it
     * starts the full task and, in the finally block, restarts services and sends the finish
     * notification.
     */
    public void runOptimization(IonCompanyEntry globalEntry) {
        logInfo("Iniciando manutenção do banco de dados");
        if (shouldClean(globalEntry)) {
            try {
                Task.TaskBuilder task = this.runningTask.execute(this.runningState);
                task.setStatusErrorHandler(this.idleState);
                task.setStatusWhenFinished(this.idleState);
                task.putExtra("DATABASENAME", globalEntry.getDatabaseEntry().getDatabaseName());
                task.setIgnoreErrors(true);
                task.setCleanupOnError(true);
                task.start();
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            } finally {
                startAll(globalEntry.getCompanyID());
                notifyFinished();
            }
        }
    }

    /**
     * Free storage in MB (bytes divided by 1048576) minus twice the database size. For example,
     * 500 MB free with a 120 MB database gives 260. A 300 MB database gives -100, which
     * hasNoFreeSpace treats as too little.
     */
    public double freeSpaceMb(String databaseName) {
        long dbSizeMb = DatabaseMaintenance.getDatabaseSizeMb(getApplication(), databaseName);
        long storageFreeSpaceMb = FileUtils2.getStorageFile("").getFreeSpace() / 1048576L;
        return storageFreeSpaceMb - (dbSizeMb * 2);
    }

    /**
     * The checks run in a fixed order, and each can cancel: disabled config, no current database,
     * still within the interval, not enough space, managers busy. The pending flag is cleared only
     * after the interval check passes. It is set back to true only when every later check also
     * passes.
     */
    public boolean shouldClean(IonCompanyEntry globalEntry) {
        Integer intervalo = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_OTIMIZACAO_LIMPAR_APOS_DIAS);

        // An explicit 0 disables cleaning quietly. The next check then handles the remaining unset
        // value, which is logged as an error before cancelling.
        if (intervalo != null && intervalo == 0) {
            return false;
        }

        if (NumberUtils2.isNullOrZero(intervalo)) {
            ErrorLogger.logMessage("A limpeza iria ser iniciada mesmo com a configuração estando desativada.");
            ErrorLogger.logException(new Exception("Limpeza cancelada: configuração nula."));
            return false;
        }

        if (isNotConnected()) return false;

        if (isWithinInterval()) return false;

        AppPreferences.setLastOptimizeCallValid(IonApplication.getInstance().getApplicationContext(), false);

        if (hasNoFreeSpace(globalEntry.getDatabaseEntry().getDatabaseName())) return false;

        if (isSyncNotReady()) return false;

        AppPreferences.setLastOptimizeCallValid(IonApplication.getInstance().getApplicationContext(), true);

        return true;
    }

    public boolean isIdle() {
        return getStatus().equals(this.idleState);
    }

    public boolean isRunning() {
        return getStatus().equals(this.runningState);
    }

    public boolean isOptimizationPending() {
        return AppPreferences.isLastOptimizeCallValid(IonApplication.getInstance());
    }

    public boolean isNotConnected() {
        return !TokenManager.getInstance().hasCurrentDatabase();
    }

    public boolean hasNoFreeSpace(String databaseName) {
        return freeSpaceMb(databaseName) < 0.0D;
    }

    @Override
    protected TaskManager.ManagerStatus createInitialStatus() {
        return this.idleState;
    }

    /**
     * Counts whole days from the stored last optimization time to now. For example, an interval of
     * 7 with the last run 3 days ago gives 3 < 7, so this returns true and shouldClean skips. A
     * null interval returns false and never blocks.
     */
    public boolean isWithinInterval() {
        Integer intervalo = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_OTIMIZACAO_INTERVALO_DIAS);
        Integer diferenca = Days.daysBetween(new LocalDateTime(AppPreferences.getLastOptimizeDatabase(IonApplication.getInstance().getBaseContext())), LocalDateTime.now()).getDays();
        return (intervalo != null && diferenca < intervalo);
    }

    /**
     * True when any of the three managers is not idle. Maintenance then waits rather than stopping
     * work in progress.
     */
    public boolean isSyncNotReady() {
        return (
                !PrintServiceProvider.getInstance().isIdle()
                        || !ClienteManager.getInstance().isIdle()
                        || !AppointmentsManager.getInstance().isIdle());
    }

    /**
     * After the base handling, reports full progress with the exception text so listeners see the
     * failure as the final message.
     */
    @Override
    protected void onErrorHandler(TaskManager.Task task, Exception cause) throws Exception {
        super.onErrorHandler(task, cause);
        reportProgress(TaskProgress, TaskProgress, cause.toString());
    }

    @Override
    protected boolean executeAction(TaskManager.Task task, TaskManager.TaskAction action) throws Exception {
        // One AgendamentoBll per task, registered as a disposable, so every action in the same run
        // reuses it.
        AgendamentoBll agendamentoBll = task.getDisposable(AgendamentoBll.class);
        if (agendamentoBll == null) {
            agendamentoBll = new AgendamentoBll();
            task.addDisposable(agendamentoBll);
        }
        String databaseName = (String) task.getExtra("DATABASENAME");
        switch (action.getActionId()) {
            case DeleteAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_apagando_backup);
                // Removes the copy kept in the external cache under the database file's name. When
                // no copy exists, only the two progress reports happen.
                File dbFile = DatabaseFiles.getDatabaseFile(getApplication(), databaseName);
                File oldBackupFile = new File(IonApplication.getInstance().getExternalCacheDir(), dbFile.getName());
                if (oldBackupFile.exists())
                    if (oldBackupFile.delete()) {
                        LogManager.info(this.logTag, "O arquivo foi excluído com sucesso.");
                    } else {
                        LogManager.info(this.logTag, "Não foi possível excluir o arquivo.");
                    }
                reportProgressResource(100, 100, R.string.optimize_database_mensagem_apagando_backup);
                break;
            case StartAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem);
                break;
            case IntegrityCheckAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_analise_integridade_inicial);
                long totalBefore = DatabaseMaintenance.countTables(getApplication(), databaseName);
                reportProgressResource(100, 100, R.string.optimize_database_mensagem_analise_integridade_inicial);
                // A zero count is treated as a failed analysis and throws before any before-count
                // is stored.
                if (totalBefore == 0L)
                    throw new IonException("Não foi possivel efetuar a contagem de tabelas!");
                // contagem de tabelas antes da otimização
                task.putOutcome(100, totalBefore);
                break;
            case BackupAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_backup);
                File databaseFile = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), databaseName);
                // The copy keeps the database file's name inside the external cache. Any stale
                // copy is deleted first. A copy failure and a missing file afterwards both surface
                // as IonException.
                File backupFile = new File(IonApplication.getInstance().getExternalCacheDir(), databaseFile.getName());
                try {
                    if (backupFile.exists()) {
                        if (backupFile.delete()) {
                            LogManager.info(this.logTag, "O arquivo foi excluído com sucesso.");
                        } else {
                            LogManager.info(this.logTag, "Não foi possível excluir o arquivo.");
                        }
                        reportProgressResource(100, 33, R.string.optimize_database_mensagem_backup);
                    }

                    reportProgressResource(100, 66, R.string.optimize_database_mensagem_backup);
                    FileUtils.copyFile(databaseFile, backupFile);
                } catch (Exception x) {
                    throw new IonException("break");
                }

                if (!backupFile.exists())
                    throw new IonException("break");

                reportProgressResource(100, 100, R.string.optimize_database_mensagem_backup);
                break;
            case TrashAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_trash_totalizando);
                // The pending count is the progress total. Each pass runs the four scheduling
                // calls and reports total minus pending. For example, with 10 pending and 4 left
                // after a pass, it reports 6 of 10. The loop ends only when the count reaches
                // zero.
                int tasks = agendamentoBll.getStatusAgendamento();
                reportProgressResource(100, 100, R.string.optimize_database_mensagem_trash_totalizando);
                if (tasks > 0) {
                    reportProgressResource(tasks, 0, R.string.optimize_database_mensagem_trash);
                    while (true) {
                        agendamentoBll.iniciarAgendamento();
                        agendamentoBll.pararAgendamento();
                        agendamentoBll.reiniciarAgendamento();
                        agendamentoBll.limparAgendamento();
                        int pendencias = agendamentoBll.getStatusAgendamento();
                        reportProgressResource(tasks, tasks - pendencias, R.string.optimize_database_mensagem_trash);
                        if (pendencias != 0) continue;
                        break;
                    }
                } else {
                    reportProgressResource(100, 100, R.string.optimize_database_mensagem_trash);
                }
                break;
            case FinishSyncAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_finalizando_sincronizacao);
                // Each attempt stops services and closes all connections, then asks the pool how
                // many remain. For example, if connections drop on the third attempt, progress
                // goes 10, 20, then 100. The loop leaves only through the break or the throw.
                int loop = 0;
                do {
                    stopServices();
                    DatabaseHelper.closeAllConnections();
                    if (ConnectionPool.getConnectionCount(databaseName) == 0) {
                        reportProgressResource(100, 100, R.string.optimize_database_mensagem_finalizando_sincronizacao);
                        break;
                    }
                    loop++;
                    reportProgressResource(100, loop * 10, R.string.optimize_database_mensagem_finalizando_sincronizacao);
                    // After 11 retries with connections still open, this error is thrown and the
                    // step fails.
                    if (loop > 10) {
                        reportProgressResource(100, 100, R.string.optimize_database_mensagem_finalizando_sincronizacao);
                        throw new IonException("Não foi possivel interromper todas conexões abertas!");
                    }
                } while (loop <= 10);
                return true;
            case VacuumAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_vacuum);
                // The sync scheduling call comes before the vacuum and its cancel after it, so
                // they bracket the vacuum.
                agendamentoBll.agendarSincronizacao();
                DatabaseMaintenance.vacuumDatabase(getApplication(), databaseName);
                reportProgressResource(100, 100, R.string.optimize_database_mensagem_vacuum);
                agendamentoBll.cancelarSincronizacao();
                break;
            case SchedulerAction:
                // Reports no progress and only schedules the daily alarm.
                agendamentoBll.agendarAlarmeDiario();
                break;
            case IntegrityCheckFinalAction:
                reportProgressResource(100, 0, R.string.optimize_database_mensagem_analise_integridade_final);
                long totalAfter = DatabaseMaintenance.countTables(getApplication(), databaseName);
                reportProgressResource(100, 100, R.string.optimize_database_mensagem_analise_integridade_final);
                // contagem de tabelas depois da otimização
                task.putOutcome(200, totalAfter);
                break;
            case RecoverAction:
                // restaura o backup apenas quando a contagem de tabelas mudou
                long oldTotal = task.getOutcome(100, Long.valueOf(0L)).longValue();
                // A missing outcome reads as 0. For example, a before-count of 42 and an
                // after-count of 42 skip the restore, while 42 and 41 restore the copy.
                if (oldTotal == task.getOutcome(200, Long.valueOf(0L)).longValue()) {
                    break;
                }

                reportProgressResource(100, 0, R.string.optimize_database_mensagem_restaurando_backup);

                File database = DatabaseFiles.getDatabaseFile(getApplication(), databaseName);
                File backup = new File(IonApplication.getInstance().getExternalCacheDir(), database.getName());


                // The current database file is deleted before the copy is written over its path.
                // Any failure here makes the action return false instead of throwing.
                try {
                    if (database.exists()) {
                        if (database.delete()) {
                            LogManager.info(this.logTag, "O arquivo foi excluído com sucesso.");
                        } else {
                            LogManager.info(this.logTag, "Não foi possível excluir o arquivo.");
                        }

                        reportProgressResource(100, 33, R.string.optimize_database_mensagem_restaurando_backup);
                    }

                    reportProgressResource(100, 66, R.string.optimize_database_mensagem_restaurando_backup);
                    FileUtils.copyFile(backup, database);
                } catch (Exception x) {
                    return false;
                }

                // The copy is deleted only once the database file exists again, so a failed
                // restore keeps the copy in place.
                if (database.exists()) {
                    if (backup.exists()) {
                        if (backup.delete()) {
                            LogManager.info(this.logTag, "O arquivo foi excluído com sucesso.");
                        } else {
                            LogManager.info(this.logTag, "Não foi possível excluir o arquivo.");
                        }
                    }

                    reportProgressResource(100, 100, R.string.optimize_database_mensagem_restaurando_backup);
                }
                break;
        }
        // Every other case ends here with true, as does any action id not listed in the switch.
        return true;

    }
}
