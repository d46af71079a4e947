/*
 * Runs a per-company job on its own named thread. start spawns the thread, which sets the thread
 * priority, registers a broadcast receiver, fetches a valid token and checks canRun. It then calls
 * processCompany for each company in the token, or only for the company whose key equals storeId.
 * A sync broadcast carrying PRE_EXECUTE sets the interrupted flag, which stops the loop between
 * companies and which subclasses also poll inside processCompany. The running and interrupted
 * flags are volatile because the worker thread writes them while other threads read them. A
 * ProcessListener receives start, per-company, error and stop callbacks, which start's worker
 * thread issues.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Process;

import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.optimize.OptimizeManagerHolder;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;

import java.util.Enumeration;

public abstract class BackgroundProcess
{
    /**
     * Used to register and unregister the receiver; setContext can replace it, so unregistering
     * uses whichever context is current when the run ends.
     */
    private Context context;

    /**
     * Applied to the worker thread only when it begins, so setPriority during a run takes effect
     * on the next start; the constructor defaults it to THREAD_PRIORITY_BACKGROUND.
     */
    private int priority;
    /**
     * A new receiver is created on each run by registerProcess and set back to null by
     * onProcessFinished.
     */
    private EventReceiver broadcastListener;

    private volatile boolean running;
    private volatile boolean interrupted = false;

    private final String processName;

    private ProcessListener listener;

    public BackgroundProcess(String processName, Context context)
    {
        this.processName = processName;
        this.context = context;
        setPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Recognises a closed connection pool only by an IllegalStateException whose message contains
     * that text; a null message gives false.
     */
    static boolean isPoolClosedError(Exception e) {
        return (e instanceof IllegalStateException) 
          && e.getMessage() != null 
          && e.getMessage().contains("connection pool has been closed");
    }

    /**
     * Builds a new client on every call, with the shared Gson instance, the same value 60 for
     * connect, read and write timeouts, and the token and company attached.
     */
    protected <T> T createService(IonToken token, IonCompanyEntry company, Class<T> api)
    {
        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();

        builder.gson(GsonProvider.getGson());

        builder.connectTimeout(60L);
        builder.readTimeout(60L);
        builder.writeTimeout(60L);

        builder.token(token);
        builder.company(company);

        return builder.build().create(api);
    }

    /**
     * Called once per selected company on the worker thread; an implementation may set
     * nextRetry.value, which starts as null and is passed on to onCompanyFinished.
     */
    protected abstract void processCompany(IonToken token, IonCompanyEntry company, Holder<Long> nextRetry);

    public String getProcessName()
    {
        return processName;
    }

    public ProcessListener getListener()
    {
        return listener;
    }

    public int getPriority()
    {
        return priority;
    }

    public boolean hasConnectivity()
    {
        return ConnectivityHelper.getInstance().hasInternetConnection();
    }

    public boolean isDatabaseReady()
    {
        return OptimizeManagerHolder.getInstance().isRunning();
    }

    public boolean isRunning()
    {
        return running;
    }

    public boolean isInterrupted()
    {
        return interrupted;
    }

    /**
     * Returning false makes start rethrow exceptions that are neither a database-open failure nor
     * a closed pool; a subclass that returns true keeps the thread from ending with the exception.
     */
    protected boolean handleError(Exception error)
    {
        LogManager.info(processName, "Ocorreu um erro no processo: " + (error != null ?
          error.toString() : "unkown"));

        if (getListener() != null)
            getListener().onError(this, error);

        return false;
    }

    protected void onCompanyFinished(IonCompanyEntry company, String storeId, Long nextRetry)
    {
        LogManager.info(processName, "Processo finalizado para a empresa " + (company != null ?
          company.getCompanyName() : "Null"));

        if (getListener() != null)
            getListener().onCompanyFinished(this, company, storeId, nextRetry);
    }

    /**
     * Unregisters only a receiver that is still registered, and clears the field so the next run
     * builds a new one.
     */
    protected void onProcessFinished()
    {
        LogManager.info(processName, "Processo finalizado");

        if (broadcastListener != null && broadcastListener.isRegistered())
        {
            LogManager.info(processName, "Desregistrando BroadcastListener...");
            broadcastListener.unregister(context);
            LogManager.info(processName, "BroadcastListener desregistrado com sucesso.");
            broadcastListener = null;
        }

        if (getListener() != null)
            getListener().onProcessStopped(this);
    }

    /**
     * Clears interrupted before listening, so each run starts uninterrupted; only events whose
     * "event" extra is PRE_EXECUTE set the flag, any other event on this action is ignored.
     */
    protected void registerProcess()
    {
        LogManager.info(processName, "Processo iniciado");
        interrupted = false;

        EventReceiver receiver = BroadcastManager.newReceiver();
        receiver.addAction("BROADCAST_SYNC_NOTIFY");
        receiver.setCallback((context, event) ->
          {
              if (event.getExtra("event") == TaskEvent.PRE_EXECUTE)
              {
                  LogManager.info(getProcessName(), "Interrompendo o processo devido ao inicio de uma sincronizacao");
                  interrupted = true;
              }
          });
        broadcastListener = receiver;

        LogManager.info(processName, "Registrando BroadcastListener...");
        broadcastListener.register(context);
        LogManager.info(processName, "BroadcastListener registrado com sucesso.");

        if (getListener() != null)
            getListener().onProcessStarted(this);
    }

    /**
     * Order of checks: connectivity, then a non-null token with a current database; subclasses add
     * their own checks and return super.canRun.
     */
    protected boolean canRun(IonToken token)
    {
        if (!hasConnectivity())
        {
            LogManager.warn(processName, "Execução da thread sendo encerrada por falta de conectividade");
            return false;
        }

        if (token == null || !TokenManager.getInstance().hasCurrentDatabase())
        {
            LogManager.warn(processName, "Execução da thread sendo encerrada por falta do token");
            return false;
        }

        if (!TokenManager.getInstance().hasCurrentDatabase())
        {
            LogManager.warn(processName, "Execução da thread sendo encerrada por falta da base");
            return false;
        }

        return true;
    }

    /**
     * Hook combined with isInterrupted in the company loop; with the base value true, an
     * interruption stops the loop before the next company.
     */
    protected boolean canContinue()
    {
        return true;
    }

    /**
     * Returns false without starting when a run is already active; running is set before
     * thread.start, so a second call made while the thread is starting also gets false.
     */
    public final boolean start(String storeId)
    {
        if (running)
            return false;

        Thread thread = new Thread(() ->
        {
            try
            {
                Process.setThreadPriority(getPriority());
                registerProcess();

                IonToken token = TokenManager.getInstance().getValidToken(true);

                // Returning here still runs the finally block, so the listener gets
                // onProcessStopped and the flags are reset.
                if (!canRun(token))
                    return;

                Enumeration<String> keys = token.getCompanies().keys();
                while (keys.hasMoreElements())
                {
                    // Checked before each company, so a company already in processCompany finishes
                    // unless the subclass polls isInterrupted itself.
                    if (canContinue() && isInterrupted())
                        break;

                    String companyKey = keys.nextElement();
                    // A null storeId processes every company; otherwise every other key is
                    // skipped.
                    if (storeId != null && !storeId.equals(companyKey))
                        continue;

                    LogManager.info(processName, "Processando clientes da empresa %s", companyKey);
                    IonCompanyEntry company = token.getCompanies().get(companyKey);
                    // A fresh holder per company, so one company's retry time never carries into
                    // the next.
                    Holder<Long> nextRetry = new Holder<>(null);
                    processCompany(token, company, nextRetry);
                    onCompanyFinished(company, companyKey, nextRetry.value);
                }
            } catch (SQLiteCantOpenDatabaseException e)
            {
                // A database-open failure is reported but never rethrown, whatever handleError
                // returns.
                ErrorLogger.logException(e);
                handleError(e);
            } catch (Exception e)
            {
                ErrorLogger.logException(e);
                if (isPoolClosedError(e))
                {
                    LogManager.warn(processName, "Processamento interrompido: a conexão com a base de dados foi encerrada");
                    handleError(e);
                }
                else if(!handleError(e))
                    throw e;
            } finally
            {
                // Runs on every exit path; the listener's onProcessStopped is called before
                // running is cleared, so it still sees isRunning as true.
                onProcessFinished();

                running = false;
                interrupted = false;
            }
        });

        thread.setName(processName);

        running = true;
        thread.start();

        return true;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setListener(ProcessListener listener)
    {
        this.listener = listener;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * Only onCompanyFinished must be implemented; the other callbacks default to doing nothing.
     */
    public static abstract class ProcessListener
    {
        public abstract void onCompanyFinished(BackgroundProcess process, IonCompanyEntry company, String storeId, Long nextRetry);

        public void onError(BackgroundProcess process, Exception error)
        {

        }

        public void onProcessStarted(BackgroundProcess process)
        {

        }

        public void onProcessStopped(BackgroundProcess process)
        {

        }
    }
}
