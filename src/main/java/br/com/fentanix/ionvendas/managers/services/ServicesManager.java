/*
 * Starts and stops the app's four background services through intents built from a ServiceType,
 * each on a new thread so callers don't block. It also listens for realtime broadcasts and chains
 * further work from them. When the realtime link connects, it launches the communication and
 * alerts services. When a realtime message carries an alert, it stores the alert and launches the
 * alerts service aimed at that alert's database. Starts are skipped while a database optimization
 * runs; stops are not.
 */
package br.com.fentanix.ionvendas.managers.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.facade.AlertService;
import br.com.fentanix.ionvendas.optimize.OptimizeManagerHolder;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.services.realtime.RealtimeService;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.gson.Gson;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.ReceiverCallback;
import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.EventReceiver;

import org.json.JSONObject;

public class ServicesManager {

    public enum ServiceType {
        RealtimeServices,
        CommunicationServices,
        AlertsServices,
        SynchronizationServices,
    }

    /**
     * Singleton field, written only by getInstance.
     */
    private static ServicesManager instance;

    /**
     * Maps each ServiceType to its service class. The default branch is reached only by an enum
     * constant that has no case here.
     */
    private Intent createIntent(ServiceType serviceType, Context context) {

        Intent intent = null;

        switch (serviceType) {
            case AlertsServices:
                intent = new Intent(context, AlertsService.class);
                break;
            case RealtimeServices:
                intent = new Intent(context, RealtimeService.class);
                break;
            case CommunicationServices:
                intent = new Intent(context, CommunicationService.class);
                break;
            case SynchronizationServices:
                intent = new Intent(context, SynchronizationService.class);
                break;
            default:
                throw new RuntimeException("Invalid Service");
        }

        return intent;
    }

    /**
     * Creates the instance when the field is null, then returns the stored one.
     */
    public static ServicesManager getInstance() {

        if (instance == null) {
            synchronized (ServicesManager.class) {
                instance = new ServicesManager();
            }
        }

        return instance;
    }

    /**
     * Any failure while building or registering the receiver is logged, not rethrown.
     */
    public void registerRealtimeListeners() {

        try {
            EventReceiver receiver = BroadcastManager.newReceiver();

            receiver.addAction("ON_REALTIME_CONNECTED");
            receiver.addAction("ON_REALTIME_DISCONNECTED");
            receiver.addAction("ON_REALTIME_MESSAGE");

            receiver.setCallback(new ReceiverCallback() {

                // A single Gson per receiver, built from the shared GsonHelper builder and reused
                // for every message.
                private Gson gson = GsonHelper.getInstance().getBuilder().create();

                @Override
                public void onEvent(Context context, BroadcastEvent event) {

                    switch (event.getAction()) {
                        case "ON_REALTIME_CONNECTED":
                            LogManager.info("ServicesManager", "Conexão com o Datacenter Nimbus Soft estabelecida");
                            Bundle bunlde=new Bundle();
                            // On connect, the communication service starts with all sync targets,
                            // and the alerts service with all alert threads.
                            bunlde.putSerializable("Threads", CommunicationService.SyncTarget.All);
                            ServicesManager.getInstance().startService(ServiceType.CommunicationServices,bunlde);

                            Bundle alertBundle  = new Bundle();
                            alertBundle.putSerializable("Threads", AlertsService.AlertsThreads.All);
                            startService(ServicesManager.ServiceType.AlertsServices, alertBundle);
                            break;
                        case "ON_REALTIME_DISCONNECTED":
                            LogManager.info("ServicesManager", "Conexão com o Datacenter Nimbus Soft perdida");
                            break;
                        case "ON_REALTIME_MESSAGE":

                            // Only messages whose MessageID extra equals "SmartDeviceAlert" are
                            // handled. Other realtime messages are dropped without a log entry.
                            if ("SmartDeviceAlert".equals(event.getExtra("MessageID"))) {

                                Object objectMessage = event.getExtra("Message");

                                // The Message extra must be a JSONObject. It is turned back into
                                // text so Gson can map it onto Alert.
                                if (objectMessage instanceof JSONObject) {
                                    JSONObject message = (JSONObject) objectMessage;
                                    Alert alertNotification = gson.fromJson(message.toString(), Alert.class);

                                    LogManager.info("ServicesManager", "Recebendo notificacao alerta " + alertNotification.getAlertID());

                                    AlertService store = new AlertService();

                                    // A failed save is only logged. The finally block still
                                    // disposes the store and starts the alerts service.
                                    try {
                                        LogManager.info("ServicesManager", "Salvando alerta " + alertNotification.getAlertID());
                                        store.saveAlert(alertNotification);
                                        LogManager.info("ServicesManager", "Alerta " + alertNotification.getAlertID() + " salvo com sucesso");
                                    } catch (Exception ex) {
                                        LogManager.warn(ex, "ServicesManager", "Problemas ao salvar alerta no banco de dados: " + ex.getMessage());
                                    } finally {
                                        store.dispose();
                                        LogManager.info("ServicesManager", "Notificando threads quanto a presenca do alerta " + alertNotification.getAlertID());
                                        // The alert's customer, user and company IDs form the
                                        // database name sent as CompanyID, so the alerts service
                                        // targets the alert's own database. It runs only the
                                        // remote-alerts thread and skips the pending-alert
                                        // download.
                                        String databaseName = TokenManager.getInstance().buildDatabaseName(alertNotification.getCustomerID(), alertNotification.getUserID(), alertNotification.getCompanyID());
                                        Bundle bundle = new Bundle();
                                        bundle.putString("CompanyID", databaseName);
                                        bundle.putBoolean("ShouldDownloadPendingAlerts", false);
                                        bundle.putSerializable("Threads", AlertsService.AlertsThreads.RemoteAlerts);
                                        ServicesManager.getInstance().startService(ServiceType.AlertsServices, bundle);
                                    }
                                } else {
                                    LogManager.warn("ServicesManager", "Formato invalido de dados no processamento do alerta. O alerta foi descartado");
                                }
                            }
                            break;

                    }
                }
            });
            receiver.register(IonApplication.getInstance());

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

    }

    /**
     * Returns at once while the work runs on a new thread. The try covers only creating and
     * starting that thread; exceptions raised inside it are not caught here.
     */
    public void startService(ServiceType serviceType, Bundle bundle) {

        try {
            new Thread(() -> {

                // While a database optimization runs, the request is dropped rather than queued,
                // and the caller is not told.
                if (OptimizeManagerHolder.getInstance().isRunning()) {
                    LogManager.info("ServicesManager", "Existe uma otimização de banco de dados em execução, serviço %s não pode ser iniciado!", serviceType);
                    return;
                }

                IonApplication app = IonApplication.getInstance();

                Log.i("ServicesManager", "Iniciando servico :" + serviceType);
                Intent intent = createIntent(serviceType, app);
                // A null bundle starts the service with no extras.
                if (bundle != null)
                    intent.putExtras(bundle);
                // ContextCompat picks the foreground-service start on Android 8.0 and later, which
                // expects the service to call startForeground soon after. Older versions use a
                // plain start.
                ContextCompat.startForegroundService(app, intent);
            }).start();
        } catch (Exception ex) {
            ErrorLogger.logMessage("Não foi possível iniciar o serviço " + serviceType);
            ErrorLogger.logException(ex);
        }
    }


    /**
     * Stops the service on a new thread without checking the optimization flag. The bundle's
     * extras go on the intent, but stopping matches the service by its component.
     */
    public void stopService(ServiceType serviceType, Bundle bundle) {


        new Thread(() -> {
            Application app = IonApplication.getInstance();
            LogManager.info("ServicesManager", "Finalizando servico %s", serviceType.name());
            Intent intent = createIntent(serviceType, app);
            if (bundle != null)
                intent.putExtras(bundle);
            app.stopService(intent);
        }).start();
    }
}
