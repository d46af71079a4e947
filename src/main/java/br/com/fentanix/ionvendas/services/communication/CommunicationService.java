/*
 * Android service that starts background sync jobs on request and schedules their later runs.
 * onStartCommand reads a SyncTarget, a company ID and an optional schedule key from the intent,
 * then starts each matching job through startSync or, for the REST jobs, through startRestSync.
 * When a job finishes a company it reports a next execution time, and scheduleNextExecution posts
 * a delayed task on one static scheduler. That task sends a new intent back to this service
 * carrying the same three extras. The static scheduledKeys map, shared by all instances and locked
 * on itself, holds a flag per schedule key that lets onStartCommand drop a scheduled start.
 */
package br.com.fentanix.ionvendas.services.communication;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.services.communication.jobs.BackgroundProcess;
import br.com.fentanix.ionvendas.services.communication.jobs.BehaviorSyncJob;
import br.com.fentanix.ionvendas.services.communication.jobs.ClientSyncJob;
import br.com.fentanix.ionvendas.services.communication.jobs.MessageProcess;
import br.com.fentanix.ionvendas.services.communication.jobs.OrdersProcess;
import br.com.fentanix.ionvendas.services.communication.jobs.ResourceProcessor;
import br.com.fentanix.ionvendas.services.communication.process.AppointmentRestProcess;
import br.com.fentanix.ionvendas.services.communication.process.ClientRestProcess;
import br.com.fentanix.ionvendas.services.communication.process.GenericRestProcess;
import br.com.fentanix.ionvendas.services.communication.process.OrderRestProcess;
import br.com.fentanix.ionvendas.services.communication.process.ResearchProcessor;
import br.com.fentanix.ionvendas.services.communication.process.RestActionSender;
import br.com.fentanix.ionvendas.services.communication.process.RouteRestProcess;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommunicationService extends Service
{
    /**
     * Chooses which jobs onStartCommand starts. All matches every branch there, each other value
     * matches one branch, and RestSchedules covers six REST processes.
     */
    public enum SyncTarget
    {
        All,
        Orders,
        Clients,
        Messages,
        ResourcesProcessing,
        RestSchedules,
        BehaviorsSender
    }

    /**
     * Maps each schedule key (prefix, underscore, company ID) to a flag, added the first time that
     * key is scheduled. Every access locks the map itself.
     */
    private static final HashMap<String, AtomicBoolean> scheduledKeys= new HashMap<>();
    /**
     * A single thread, so delayed starts fire one at a time. Being static, it outlives any one
     * service instance.
     */
    private static final ScheduledExecutorService scheduler= Executors.newSingleThreadScheduledExecutor();
    private final CommunicationService.LocalBinder binder= new CommunicationService.LocalBinder();

    /**
     * Starts process for companyID unless it is already running, in which case the request is only
     * logged and dropped. Before starting, it installs a listener, replacing any earlier one, that
     * turns each finished company's next execution time into a schedule under keyPrefix_companyID.
     * The listener uses the company ID it is called with, not this method's argument.
     */
    private void startSync(BackgroundProcess process, SyncTarget target, String companyID, final String keyPrefix)
    {
        if (process.isRunning())
            LogManager.info("CommunicationService", "A thread \""+target.name()+"\" já está em execução. Essa chamada será suprimida");
        else
        {
            process.setListener(new BackgroundProcess.ProcessListener()
            {
                @Override
                public void onCompanyFinished(BackgroundProcess process, IonCompanyEntry currentCompany, String companyID, Long nextExecution)
                {
                    scheduleNextExecution(keyPrefix + "_" + companyID, nextExecution, target, companyID);
                }
            });
            process.start(companyID);
        }
    }

    // Runs the REST process only when no schedule key was given or the key belongs to this process
    private void startRestSync(RestActionSender process, String companyID, String keyPrefix, String scheduleKey)
    {
        // With key AP_REST_7 only the AP_REST call passes, so one scheduled intent restarts one
        // REST process. A start with no key runs all six.
        if (scheduleKey == null || scheduleKey.startsWith(keyPrefix))
            startSync(process, SyncTarget.RestSchedules, companyID, keyPrefix);
    }

    /**
     * Returns the first non-null of the application's static context, this service's application
     * context and the application instance, and falls back to the service itself.
     */
    private Context getContext()
    {
        if (IonApplication.getAppContext() != null)
            return IonApplication.getAppContext();
        else if (getApplicationContext() != null)
            return getApplicationContext();
        else if (IonApplication.getInstance() != null)
            return IonApplication.getInstance();
        else
            return this;
    }

    /**
     * Registers key on first use, then either schedules a delayed restart of this service or skips
     * it. A null nextExecution or a set flag schedules nothing and resets the flag to false, so a
     * set flag suppresses exactly one scheduling. The method is synchronized on the service and
     * also locks scheduledKeys, which onStartCommand reads.
     */
    private synchronized void scheduleNextExecution(final String key, final Long nextExecution, final SyncTarget target, final String companyID)
    {
        LogManager.info("CommunicationService", "Metodo 'handleNextExecutionSchedule' iniciado");
        AtomicBoolean cancel;
        synchronized (scheduledKeys)
        {
            if (!scheduledKeys.containsKey(key))
            {
                scheduledKeys.put(key, new AtomicBoolean(false));
                LogManager.info("CommunicationService", "%s registrado com sucesso junto ao agendador", key);
            }

            cancel= scheduledKeys.get(key);
        }
        boolean shouldCancel= (cancel!= null && cancel.get());
        if (nextExecution == null || shouldCancel)
        {
            if (cancel != null)
                cancel.set(false);
        }
        else
        {
            // The delay is nextExecution minus now plus 5 s, with a floor of 5 s, so a run is
            // never started sooner than 5 s. A time 60 s ahead gives 65000 ms. A time 10 s in the
            // past gives 5000 ms.
            final long delay= Math.max(nextExecution- System.currentTimeMillis()+ TimeUnit.SECONDS.toMillis(5), TimeUnit.SECONDS.toMillis(5));

            LogManager.info("CommunicationService", "Registrando tarefa %s junto ao agendador", key);
            LogManager.info("CommunicationService", "Schedule Key: %s", key);
            LogManager.info("CommunicationService", "CompanyID: %s", companyID);
            LogManager.info("CommunicationService", "Delay....: %d", delay);

            // The task does no sync work itself. It sends a fresh intent with the same target,
            // company and key to this service, so the run goes through onStartCommand and its
            // cancel check again.
            scheduler.schedule(() ->
            {
                LogManager.info("CommunicationService", "Iniciando tarefa %s previamente agendada", key);
                LogManager.info("CommunicationService", "Threads..: %s", target);
                LogManager.info("CommunicationService", "CompanyID: %s", companyID);

                Context context= IonApplication.getInstance();

                Intent intent= new Intent(context, CommunicationService.class);
                // These extra names must match the ones read in onStartCommand. The enum travels
                // as a Serializable.
                intent.putExtra("Threads", target);
                intent.putExtra("CompanyID", companyID);
                intent.putExtra("vScheduleKey", key);

                context.startService(intent);
            }, delay, TimeUnit.MILLISECONDS);
        }

        LogManager.info("CommunicationService", "Metodo 'handleNextExecutionSchedule' finalizado");
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Every bind returns the same LocalBinder.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // On API 26 and later the service posts its foreground notification before any job is
        // started.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
            NotificationsManager.getInstance().startForegroundService(this, 12, "comunnication_channel", R.string.servico_comunicacao);

        // If the Threads extra is missing, target is null, none of the branches below match, and
        // nothing starts.
        SyncTarget target= (SyncTarget) intent.getSerializableExtra("Threads");
        String companyID= intent.getStringExtra("CompanyID");
        String scheduleKey= intent.getStringExtra("vScheduleKey");

        LogManager.info("CommunicationService", "Iniciando CommunicationService");
        LogManager.info("CommunicationService", String.format("Threads....: %s", target));
        LogManager.info("CommunicationService", String.format("CompanyID..: %s", companyID));
        LogManager.info("CommunicationService", String.format("ScheduleKey: %s", scheduleKey));

        // Only scheduled starts carry a key, so manual starts skip the cancel check.
        if (scheduleKey != null)
        {
            LogManager.info("CommunicationService", "Avaliando execução de servico agendado: " + scheduleKey);
            AtomicBoolean shouldExecute;
            synchronized (scheduledKeys)
            {
                shouldExecute= scheduledKeys.get(scheduleKey);
            }
            // An unknown key, or a key whose flag is cleared, goes ahead. Only a key that is
            // registered with the flag set is dropped.
            if (shouldExecute== null || !shouldExecute.get())
                LogManager.info("CommunicationService", "Iniciando execução do servico agendado " + scheduleKey);
            else
            {
                LogManager.info("CommunicationService", "Servico agendado " + scheduleKey + " não será executado, pois o agendamento prévio foi cancelado");
                return START_NOT_STICKY;
            }
        }

        // Each branch fetches the job's shared singleton and rebinds it to the current context. A
        // job still running from an earlier start is therefore found and left alone by startSync.
        if (target== SyncTarget.All || target== SyncTarget.Orders)
        {
            OrdersProcess ordersProcess= OrdersProcess.getInstance(getContext());
            startSync(ordersProcess, SyncTarget.Orders, companyID, SyncTarget.Orders.name());
        }
        if (target== SyncTarget.All || target== SyncTarget.Clients)
        {
            ClientSyncJob clientProcess= ClientSyncJob.getInstance(getContext());
            startSync(clientProcess, SyncTarget.Clients, companyID, SyncTarget.Orders.name());
        }
        if (target== SyncTarget.All || target== SyncTarget.Messages)
        {
            MessageProcess messageProcess= MessageProcess.getInstance(getContext());
            startSync(messageProcess, SyncTarget.Messages, companyID, SyncTarget.Orders.name());
        }
        if (target== SyncTarget.All || target== SyncTarget.ResourcesProcessing)
        {
            ResourceProcessor resourceProcessor= ResourceProcessor.getInstance(getContext());
            startSync(resourceProcessor, SyncTarget.ResourcesProcessing, companyID, SyncTarget.Orders.name());
        }
        if (target== SyncTarget.All || target== SyncTarget.BehaviorsSender)
        {
            BehaviorSyncJob behaviorsProcess= BehaviorSyncJob.getInstance(getContext());
            startSync(behaviorsProcess, SyncTarget.BehaviorsSender, companyID, SyncTarget.Orders.name());
        }
        // A scheduled start runs only the process whose prefix begins its key. With no key, all
        // six run in this order.
        if (target== SyncTarget.All || target== SyncTarget.RestSchedules)
        {
            AppointmentRestProcess appointmentProcess= AppointmentRestProcess.getInstance(getContext());
            startRestSync(appointmentProcess, companyID, "AP_REST", scheduleKey);

            ClientRestProcess clientProcess= ClientRestProcess.getInstance(getContext());
            startRestSync(clientProcess, companyID, "CL_REST", scheduleKey);

            GenericRestProcess genericProcess= GenericRestProcess.getInstance(getContext());
            startRestSync(genericProcess, companyID, "GN_REST", scheduleKey);

            OrderRestProcess orderProcess= OrderRestProcess.getInstance(getContext());
            startRestSync(orderProcess, companyID, "OR_REST", scheduleKey);

            RouteRestProcess routeProcess= RouteRestProcess.getInstance(getContext());
            startRestSync(routeProcess, companyID, "RT_REST", scheduleKey);

            ResearchProcessor researchProcessor= ResearchProcessor.getInstance(getContext());
            startRestSync(researchProcessor, companyID, "RS_REST", scheduleKey);
        }

        // START_NOT_STICKY: if the system kills the service, it is not recreated by itself.
        // Follow-up runs come from the scheduler instead.
        return START_NOT_STICKY;
    }


    /**
     * Has no members, so binding clients get only this handle.
     */
    public class LocalBinder extends Binder { }
}
