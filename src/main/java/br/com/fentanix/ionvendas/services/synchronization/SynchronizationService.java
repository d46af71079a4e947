/*
 * Runs a data synchronization for each start request on one background thread.
 * startSynchronization packs the company key and priority into a Bundle and asks ServicesManager
 * to start the service, and onStartCommand reads them back. The run builds a fresh
 * SynchronizationState from the saved token and that company, then executes a SynchronizationTask
 * with it. Failures are logged and broadcast as an ERROR event through EventBuilder. A watcher
 * thread waits up to 20 minutes for each submitted run and cancels it on timeout. The static
 * currentState is shared and is cleared when a run ends.
 */
package br.com.fentanix.ionvendas.services.synchronization;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

public class SynchronizationService extends Service {
    /**
     * Single-thread executor, so a request that arrives while a sync is running queues behind it
     * instead of running at the same time.
     */
    private ExecutorService executor;

    /**
     * Null before the first run and after each run ends, because the finally block below clears
     * it.
     */
    static SynchronizationState currentState;
    /**
     * Each priority travels in the start extras as its one-letter key, and that key is the value
     * SynchronizationState.setPriority receives.
     */
    public enum Priority {
        HIGH("H"),
        NORMAL("N"),
        LOW("L");

        private String key;

        Priority(String key){
            this.key = key;
        }

        public String getKey(){
            return key;
        }
    }

    public static SynchronizationState getState(){
        return currentState;
    }

    /**
     * Builds a new executor when none exists or onDestroy has shut it down and nulled it, so
     * onStartCommand can always submit.
     */
    private void ensureExecutor(){
        if( executor == null || executor.isShutdown() || executor.isTerminated() ){
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public static void startSynchronization(final Context context,
                                            final String databaseID,
                                            final Priority priority){
        // These extra keys must match the ones onStartCommand reads: COMPANY_KEY and PRIORITY.
        final Bundle extra = new Bundle();
        extra.putString("COMPANY_KEY", databaseID);
        extra.putString("PRIORITY", String.valueOf(priority.getKey()));

        ServicesManager.getInstance().startService(ServicesManager.ServiceType.SynchronizationServices, extra);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service works only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdown() lets an already submitted run finish but accepts no new work. Nulling the
        // field makes ensureExecutor create a new executor on the next start.
        if( executor != null && !executor.isShutdown() ){
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // On Android O and later the service is handed to
        // NotificationsManager.startForegroundService, with the synchronization channel, before
        // any work is queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationsManager.getInstance().startForegroundService(this,
                                                                  15,
                                                      "synchronization_channel",
                                                                     R.string.servico_sincronizacao);
        }

        ensureExecutor();

        final Future<?> run = executor.submit(() -> {
            Log.i("SynchronizationService","Iniciando SynchronizationService");

            try{
                // A new state replaces whatever an earlier run left, so each run starts from the
                // NR web-service status set in the constructor.
                currentState = new SynchronizationState();

                final IonToken token = TokenManager.getInstance().loadCurrentToken();

                if( token == null ){
                    throw new IonRuntimeException(
                            "Token do usuário não disponível. Verifique se ele está salvo e tente novamente");
                }

                currentState.setToken(token);

                final String databaseID = intent.getStringExtra("COMPANY_KEY");
                // A key that is not among the token's companies gives a null company and ends the
                // run with an error.
                final IonCompanyEntry company = token.getCompanies().get(databaseID);

                if( company == null ){
                    throw new IonRuntimeException(
                            "DatabaseID informado não disponível. Verifique se o DatabaseID é valido e tente novamente");
                }

                currentState.setCompany(company);
                // The name is built from the token and company set just above, so those setters
                // must run first. For example, customer 12, user 3 and company 7 give
                // IONDB_000000012000000003000000007.s3db.
                currentState.setDatabaseName(currentState.getS3FileName());
                currentState.setPriority(intent.getStringExtra("PRIORITY"));

                // Any exception the task throws lands in the catch below and is reported the same
                // way as a missing token or company.
                new SynchronizationTask(currentState).execute();
            } catch(final Exception exception){
                LogManager.warn(SynchronizationService.class.getSimpleName(),
                        "Erros durante a sincronnizacao de dados. %s %s",
                                exception.getMessage(),
                        exception.getStackTrace());

                // The caught exception is wrapped as the cause, so listeners receive both the
                // user-facing message and the underlying failure.
                EventBuilder
                        .create()
                        .setType(TaskEvent.ERROR)
                        .setError(new IonRuntimeException("Não foi possível concluir a " +
                                                   "sincronização de dados. Verifique a " +
                                                         "conectividade com a internet e " +
                                                           "tente novamente em alguns instantes", exception))
                        .dispatch();

            } finally {
                // Cleared on success too, so getState() returns null once the run is over.
                currentState = null;
            }

            LogManager.info(SynchronizationService.class.getSimpleName(), "SynchronizationService finalizado");

        });

        // Aguarda o término desta tarefa, cancelando-a se o tempo limite for atingido
        new Thread(() -> {
            try {
                LogManager.info(SynchronizationService.class.getSimpleName(), "Aguardando conclusão de todas as tarefas...");
                try {
                    // Blocks this watcher thread, not the service's main thread, for at most 20
                    // minutes.
                    run.get(20, TimeUnit.MINUTES); // Timeout de 20 minutos
                } catch (TimeoutException e) {
                    LogManager.warn(SynchronizationService.class.getSimpleName(), "Timeout atingido. Encerramento forçado.");
                    // cancel(true) interrupts the executor thread, and the task stops only at
                    // points where it responds to interruption.
                    run.cancel(true);
                } catch (ExecutionException e) {
                    // The task reports its own errors.
                }
                LogManager.info(SynchronizationService.class.getSimpleName(), "Todas as tarefas concluídas. O processamento finalizou.");
            } catch (InterruptedException e) {
                // Restores the interrupt flag after the run is cancelled.
                run.cancel(true);
                Thread.currentThread().interrupt();
            }
        }).start();

        // The system does not restart the service if it kills it, so a new startSynchronization
        // call is needed.
        return START_NOT_STICKY;
    }

}
