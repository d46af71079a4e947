package br.com.fentanix.ionvendas.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.activity.consulta.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.bll.CobrancaBll;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.CriticaService;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.filter.CobrancaClienteFilter;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.core.events.payload.report.ReportParams;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;
import br.com.fentanix.ionvendas.reports.BaseReportRequestListFragment;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import app.query.FilterSet;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.EventReceiver;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Gerenciador de notificações do sistema. As notificações são recebidas
 * por broadcast e tratadas nesta classe. Para adicionar o tratamento de
 * um novo tipo de notificação, registrar a ação em start() e rotear o
 * evento no método handleEvent().
 */
public class NotificationsManager {

    //
    // Constantes
    //

    private static final String TAG = "NotificationsManager";
    private static final String CONTEXT_NOTIFICATION_MANAGER = "notification_manager";

    /**
     * Channel ids are persisted by the system together with the user's per-channel settings.
     * Renaming an id creates a new channel instead of changing the old one.
     */
    private static final String BASIC_CHANNEL_ID = "basic_channel";
    private static final String BASIC_CHANNEL_NAME = "Básico";
    private static final String ATTENDANCE_CHANNEL_ID = "attendance_channel";
    private static final String ATTENDANCE_CHANNEL_NAME = "Acompanhamento de atendimento";
    private static final String JOURNEY_CHANNEL_ID = "journey_channel";
    private static final String JOURNEY_CHANNEL_NAME = "Acompanhamento de jornada";
    private static final String STATUS_CHANNEL_ID = "status_channel";
    private static final String STATUS_CHANNEL_NAME = "Sincronização";
    private static final String ORDERS_CHANNEL_ID = "orders_channel";
    private static final String ORDERS_CHANNEL_NAME = "Pedidos";
    private static final String CLIENTS_CHANNEL_ID = "client_channel";
    private static final String CLIENTS_CHANNEL_NAME = "Clientes";
    private static final String MESSAGES_CHANNEL_ID = "messages_channel";
    private static final String MESSAGES_CHANNEL_NAME = "Mensagens";
    private static final String ALERTS_CHANNEL_ID2 = "general_alerts_channel";
    private static final String ALERTS_CHANNEL_NAME2 = "Alertas Gerais";
    private static final String REALTIME_CHANNEL_ID = "realtime_channel";
    private static final String REALTIME_CHANNEL_NAME = "Realtime";
    private static final String ALERTS_CHANNEL_ID = "alerts_channel";
    private static final String ALERTS_CHANNEL_NAME = "Alertas";
    private static final String COMUNNICATION_CHANNEL_ID = "comunnication_channel";
    private static final String COMUNNICATION_CHANNEL_NAME = "Comunicação";
    private static final String SYNCHRONIZATION_CHANNEL_ID = "synchronization_channel";
    private static final String SYNCHRONIZATION_CHANNEL_NAME = "Sincronização";

    private static final String BROADCAST_COMM_CUSTOMER_NOTIFY = "BROADCAST_COMM_CUSTOMER_NOTIFY";
    private static final String BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY = "BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY";
    private static final String BROADCAST_COMM_ORDER_NOTIFY = "BROADCAST_COMM_ORDER_NOTIFY";
    private static final String BROADCAST_ALERT_CRITICA_NOTIFY = "BROADCAST_ALERT_CRITICA_NOTIFY";
    private static final String BROADCAST_SYNC_NOTIFY = "BROADCAST_SYNC_NOTIFY";
    private static final String BROADCAST_CLIENTE_LIMCRED_CHANGED = "BROADCAST_CLIENTE_LIMCRED_CHANGED";
    private static final String BROADCAST_VENDEDOR_ACC_TRANSFER_EXECUTED = "BROADCAST_VENDEDOR_ACC_TRANSFER_EXECUTED";
    private static final String ON_MESSAGE_ORDER_SENT_EMAIL_NOTIFY = "ON_MESSAGE_ORDER_SENT_EMAIL_NOTIFY";
    private static final String ON_MESSAGE_ORDER_SENT_EMAIL_EXCEPTION = "ON_MESSAGE_ORDER_SENT_EMAIL_EXCEPTION";
    private static final String ON_MESSAGE_ACTION_REST_EXCEPTION = "ON_MESSAGE_ACTION_REST_EXCEPTION";

    private static final String PARAMETER_MESSAGE_ID = "messageID";
    private static final String PARAMETER_CLIENT_ID = "clientID";
    private static final String PARAMETER_ORDER_ID = "orderID";
    private static final String PARAMETER_RETRY_COUNT = "retryCount";
    private static final String PARAMETER_CRITICA_ID = "criticaID";
    private static final String PARAMETER_CRITICA_PARENT_ID = "parentID";
    private static final String PARAMETER_CRITICA_PARENT_TYPE = "parentType";
    private static final String PARAMETER_EVENT = "event";
    private static final String PARAMETER_TEXT = "message";
    private static final String PARAMETER_PERCENT = "percent";
    private static final String PARAMETER_CLIENT_CODE = "codigoCliente";
    private static final String PARAMETER_CLIENT_NAME = "nomeCliente";
    private static final String PARAMETER_PREVIOUS_AMOUNT = "limiteCreditoAnterior";
    private static final String PARAMETER_CURRENT_AMOUNT = "limiteCreditoAtual";
    private static final String PARAMETER_AVAILABLE_AMOUNT = "limiteCreditoDisponivel";
    private static final String PARAMETER_TRANSACTION_ID = "transactionID";
    private static final String PARAMETER_SALDO_ANTERIOR = "saldoAnterior";
    private static final String PARAMETER_SALDO = "saldo";
    private static final String PARAMETER_VALOR = "valor";
    private static final String PARAMETER_PEDIDO_EMAIL = "pedidoEmail";
    private static final String PARAMETER_EXCEPTION = "exception";
    private static final String PARAMETER_ACTION = "action";

    private static final String ACTION_MESSAGE_OPERATION = "message_operation";
    private static final String EXTRA_MESSAGE_ID = "message_id";
    private static final String PARAMETER_OPERATION = "operation";
    private static final int ACTION_READ = 0;
    private static final int ACTION_DELETE = 1;

    /**
     * These names appear only in log lines that say a notification was ignored.
     */
    private static final String MESSAGE_RECEIVED_NOTIFICATION_NAME = "MENSAGEM_RECEBIDA_NOTIFICATION_ID";
    private static final String CLIENT_SENT_NOTIFICATION_NAME = "CLIENTE_ENVIADO_NOTIFICATION_ID";
    private static final String ORDER_SENT_NOTIFICATION_NAME = "PEDIDO_ENVIADO_NOTIFICATION_ID";
    private static final String CRITICA_RECEBIDA_NOTIFICATION_NAME = "CRITICA_RECEBIDA_NOTIFICATION_ID";
    private static final String PA3C_TRANSFER_EXECUTED = "VENDEDOR_ACC_TRANSFER_EXECUTED";

    /**
     * Each id is a power of two, so it can double as a single bit in lockFlags (see
     * lockNotification and isLocked). A new id that is not a power of two would overlap other
     * flags when locked. The same number is also the tray id passed to notify and cancel.
     */
    private static final int ORDER_SENT_NOTIFICATION_ID = 1;
    private static final int CRITICA_RECEBIDA_NOTIFICATION_ID = 2;
    private static final int MESSAGE_RECEIVED_NOTIFICATION_ID = 4;
    private static final int CLIENT_SENT_NOTIFICATION_ID = 8;
    private static final int NEW_COMPANY_DOWNLOAD_NOTIFICATION_ID = 16;
    private static final int SYNCHRONIZATION_NOTIFICATION_ID = 32;
    private static final int ULTIMA_EXECUCAO_SINCRONIZACAO = 64;
    private static final int PA3C_LIMCRED_CHANGED_NOTIFICATION_ID = 128;
    private static final int IMAGE_2_PROGRESS_NOTIFICATION = 256;
    private static final int ORDER_SENT_EMAIL_NOTIFICATION_ID = 512;
    private static final int ORDER_ERROR_EMAIL_SENT_NOTIFICATION_ID = 1024;
    private static final int PA3C_TRANSFER_EXECUTED_NOTIFICATION_ID = 2048;
    private static final int UPLOAD_DATABASES_PROGRESS_NOTIFICATION = 4096;
    private static final int WEB_API_CREDIT_LIMIT_NOTIFICATION = 8192;
    private static final int WEB_API_CREDIT_REQUEST_DECISION_NOTIFICATION = 16384;
    private static final int WEB_API_SALES_TIP_NOTIFICATION = 4194304;
    private static final int BAIXAR_DADOS_RECOMENDACAO = 32768;
    private static final int REST_ERROR_NOTIFICATION_ID = 65536;
    private static final int CONSISTENCY_NOTIFICATION_ID = 131072;
    private static final int AUTORIZACOES_RECEBIDA = 262144;
    private static final int AI_ORDER_REQUEST_ID = 1048576;
    private static final int NEGOCIACAO_TOTALMENTE_RECUSADAS = 2097152;

    /**
     * Preference keys in the "notification_manager" store. They hold unread counters and the ids
     * of notifications deferred while an order is in progress.
     */
    private static final String NUMBER_UNREAD_PEDIDOS = "NUMBER_UNREAD_PEDIDOS";
    private static final String NUMBER_UNREAD_CLIENTES_ENVIADOS = "NUMBER_UNREAD_CLIENTES_ENVIADOS";
    private static final String NUMBER_UNREAD_MESSAGES = "NUMBER_UNREAD_MESSAGES";
    private static final String NUMBER_UNREAD_CRITICAS = "NUMBER_UNREAD_CRITICAS";
    private static final String ORDER_ID_LAST_PEDIDO_NOTIFICATION = "ORDER_ID_LAST_PEDIDO_NOTIFICATION";
    private static final String LAST_ORDER_ID_RETRY_COUNT_NOTIFICATION = "LAST_ORDER_ID_RETRY_COUNT_NOTIFICATION";
    private static final String LAST_CRITICA_ID_PEDIDO_NOTIFICATION = "LAST_CRITICA_ID_PEDIDO_NOTIFICATION";
    private static final String LAST_CRITICA_ID_PARENT_PEDIDO_NOTIFICATION = "LAST_CRITICA_ID_PARENT_PEDIDO_NOTIFICATION";

    private static final String SEND_ORDER_BY_EMAIL = "SEND_ORDER_BY_EMAIL";
    /**
     * Status value meaning the report finished successfully. Any other value is shown as a
     * failure.
     */
    private static final String REPORT_STATUS_FINISHED = "FN";

    //
    // Singleton
    //

    private static volatile NotificationsManager instance;
    private static boolean started;

    public static void init() {
        getInstance();
    }

    public static NotificationsManager getInstance() {
        // Creates the instance lazily on first use and marks it as not yet started, so start()
        // must still be called before broadcasts are received.
        if (instance == null) {
            synchronized (NotificationsManager.class) {
                if (instance == null) {
                    instance = new NotificationsManager();
                    started = false;
                }
            }
        }

        return instance;
    }


    //
    // Private
    //

    private int lockFlags = 0;

    /**
     * Holds one builder per notification id, so progress updates change the notification already
     * shown instead of rebuilding it. Every access is synchronized on the map.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, NotificationCompat.Builder> notificationBuilders = new HashMap<>();
    private EventReceiver notificationBus;
    private final ExecutorService eventExecutor = Executors.newSingleThreadExecutor();

    /**
     * Builds the broadcast fired by the read and delete actions of the message notification. The
     * operation is ACTION_READ (0) or ACTION_DELETE (1).
     */
    private PendingIntent createOperationIntent(String idMessage, int operation) {
        Intent intent = new Intent(ACTION_MESSAGE_OPERATION);
        // Addressed to this app, so the broadcast reaches its receiver declared in the manifest.
        intent.setPackage(IonApplication.getInstance().getPackageName());
        intent.putExtra(EXTRA_MESSAGE_ID, idMessage);
        intent.putExtra(PARAMETER_OPERATION, operation);
        // Um código de requisição por operação, para que cada ação tenha o seu próprio PendingIntent
        return PendingIntent.getBroadcast(  IonApplication.getInstance(),
                operation,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    }

    /**
     * Counters live in the "notification_manager" preference store. Any read error is treated as
     * 0.
     */
    public static int getCounter(Context context, String whichCounter) {
        try {
            return PreferenceUtils.getInt(context,
                    CONTEXT_NOTIFICATION_MANAGER,whichCounter, 0);

        } catch (Exception ignored) { }

        return 0;
    }

    private void handleEvent(Context context, BroadcastEvent event) {
        LogManager.debug(TAG, "Processando notificação ...");

        switch (event.getAction()) {
            case BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY:
                //
                // Nova mensagem recebida.
                //
                if (((lockFlags & MESSAGE_RECEIVED_NOTIFICATION_ID) != MESSAGE_RECEIVED_NOTIFICATION_ID)
                        && AppPreferences.isNotifyMessages(context)) {
                    String idMessage = (String) event.getExtra(PARAMETER_MESSAGE_ID);

                    notifyMessageReceived(context, idMessage);
                } else {
                    LogManager.info(TAG, "Notificação " + MESSAGE_RECEIVED_NOTIFICATION_NAME + " foi ignorada");
                }
                break;
            case BROADCAST_COMM_CUSTOMER_NOTIFY:
                //
                // Cliente enviado.
                //
                if (((lockFlags & CLIENT_SENT_NOTIFICATION_ID) != CLIENT_SENT_NOTIFICATION_ID)
                        && AppPreferences.isNotifyCustomersSent(context)) {
                    String clientID = (String) event.getExtra(PARAMETER_CLIENT_ID);

                    notifyClientSent(context, clientID);
                } else {
                    LogManager.info(TAG, "Notificação " + CLIENT_SENT_NOTIFICATION_NAME + " foi ignorada");
                }
                break;
            case BROADCAST_COMM_ORDER_NOTIFY: {
                //
                // Pedido enviado, com a quantidade de tentativas de envio.
                //
                if (((lockFlags & ORDER_SENT_NOTIFICATION_ID) != ORDER_SENT_NOTIFICATION_ID)) {
                    String orderID = (String) event.getExtra(PARAMETER_ORDER_ID);
                    // A missing retry count is treated as 0.
                    int retryCount = event.getExtraOrDefault(PARAMETER_RETRY_COUNT, 0);

                    notifyOrderRetry(context, orderID, retryCount);
                } else {
                    LogManager.debug(TAG, "Notificação " + ORDER_SENT_NOTIFICATION_NAME + " foi ignorada");
                }
                break;
            }
            case BROADCAST_ALERT_CRITICA_NOTIFY: {
                //
                // Crítica recebida para um cliente ou para um pedido.
                //
                if (((lockFlags & CRITICA_RECEBIDA_NOTIFICATION_ID) != CRITICA_RECEBIDA_NOTIFICATION_ID)
                        && AppPreferences.isNotifyCriticisms(context)) {
                    String criticaID = (String) event.getExtra(PARAMETER_CRITICA_ID);
                    String parentID = (String) event.getExtra(PARAMETER_CRITICA_PARENT_ID);
                    String parentType = (String) event.getExtra(PARAMETER_CRITICA_PARENT_TYPE);

                    // parentType must not be null, since a switch on a String throws on null. "CL"
                    // routes to the client variant, "OR" to the order variant, and any other value
                    // is ignored without a log.
                    switch (parentType) {
                        case "CL":
                            notifyCriticaForClient(context, criticaID, parentID);
                            break;
                        case "OR":
                            notifyCriticaForOrder(context, criticaID, parentID);
                            break;
                    }
                } else {
                    LogManager.debug(TAG, "Notificação " + CRITICA_RECEBIDA_NOTIFICATION_NAME + " foi ignorada");
                }
                break;
            }
            case BROADCAST_SYNC_NOTIFY: {
                //
                // Eventos da sincronização
                //
                TaskEvent taskEvent = (TaskEvent)event.getExtra(PARAMETER_EVENT);

                // The event extra must be a non-null TaskEvent, because a switch on a null enum
                // throws. Other TaskEvent values are ignored.
                switch (taskEvent) {
                    case ERROR:
                        // On both error and completion the progress notification is removed and
                        // its lock is released. This lets the next PRE_EXECUTE show progress
                        // again.
                        cancelNotification(context, SYNCHRONIZATION_NOTIFICATION_ID);
                        unlockNotification(SYNCHRONIZATION_NOTIFICATION_ID);
                        break;
                    case POST_EXECUTE:
                        cancelNotification(context, SYNCHRONIZATION_NOTIFICATION_ID);
                        unlockNotification(SYNCHRONIZATION_NOTIFICATION_ID);
                        // The "last sync" notification is shown only after a successful run, never
                        // on error.
                        notifyLastSync(context);

                        // After a sync, location tracking is restarted through whichever
                        // implementation the global configuration selects.
                        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                            LocationManager2.getInstance().checkAndStartGps();
                        } else {
                            LocationTracker.getInstance().syncState();
                        }
                        break;
                    case PRE_EXECUTE:
                        if (((lockFlags & SYNCHRONIZATION_NOTIFICATION_ID) != SYNCHRONIZATION_NOTIFICATION_ID)
                                && DeveloperPrefs.isSyncNotificationEnabled(context)) {

                            showProgressNotification(context,
                                    context.getString(R.string.sincronizando),
                                    context.getString(R.string.aguarde),
                                    100, 0,
                                    R.drawable.ic_stat_file_cloud_download,
                                    R.color.default_color_app,
                                    null,
                                    SYNCHRONIZATION_NOTIFICATION_ID);
                        }
                        break;
                    case PROGRESS_UPDATE:
                        if (((lockFlags & SYNCHRONIZATION_NOTIFICATION_ID) != SYNCHRONIZATION_NOTIFICATION_ID)
                                && DeveloperPrefs.isSyncNotificationEnabled(context)) {
                            NotificationCompat.Builder builder = getNotificationBuilder(SYNCHRONIZATION_NOTIFICATION_ID);

                            // A PROGRESS_UPDATE can arrive with no stored builder, for example
                            // when PRE_EXECUTE was skipped or the builder was cleared by
                            // cancelProgress. The progress notification is created here so the
                            // update below has something to change.
                            if (builder == null) {
                                showProgressNotification(context,
                                        context.getString(R.string.sincronizando),
                                        context.getString(R.string.aguarde),
                                        100, 0,
                                        R.drawable.ic_stat_file_cloud_download,
                                        R.color.default_color_app,
                                        null,
                                        SYNCHRONIZATION_NOTIFICATION_ID);
                            }
                            String text = (String) event.getExtra(PARAMETER_TEXT);
                            // The extra must be a Double (or absent), because a Float or Integer
                            // would fail the cast.
                            Double percent = (Double) event.getExtra(PARAMETER_PERCENT);

                            updateProgressNotification(context, text,
                                    100, percent == null ? null : (int) (percent * 100.0f),
                                    SYNCHRONIZATION_NOTIFICATION_ID);
                        }
                        break;
                }
                break;
            }
            case BROADCAST_CLIENTE_LIMCRED_CHANGED: {
                //
                // Notifica sobre alterações no limite de crédito de um cliente.
                //
                // Parâmetros:
                //  - codigoCliente: código do cliente.
                //  - nomeCliente: nome do cliente.
                //  - limiteCreditoAnterior: Limite de crédito anterior.
                //  - limiteCreditoAtual: Limite de crédito atual, após operação.
                //  - limiteCreditoDisponivel: Limite de crédito disponível.
                //
                int clientID = event.getExtraOrDefault(PARAMETER_CLIENT_CODE, 0);
                String clientName = (String) event.getExtra(PARAMETER_CLIENT_NAME);
                double valorAnterior = event.getExtraOrDefault(PARAMETER_PREVIOUS_AMOUNT, 0.0);
                double valorAtual = event.getExtraOrDefault(PARAMETER_CURRENT_AMOUNT, 0.0);
                double valorDisponivel = event.getExtraOrDefault(PARAMETER_AVAILABLE_AMOUNT, 0.0);

                notifyCreditLimitUpdated(context, clientID, clientName, valorAnterior, valorAtual, valorDisponivel);
                break;
            }
            case BROADCAST_VENDEDOR_ACC_TRANSFER_EXECUTED: {
                // This uses the same user preference as the "customer sent" notification.
                if (((lockFlags & PA3C_TRANSFER_EXECUTED_NOTIFICATION_ID) != PA3C_TRANSFER_EXECUTED_NOTIFICATION_ID)
                        && AppPreferences.isNotifyCustomersSent(context)) {
                    String idTransacao = (String) event.getExtra(PARAMETER_TRANSACTION_ID);
                    double saldoAnterior = event.getExtraOrDefault(PARAMETER_SALDO_ANTERIOR, 0d);
                    double saldoAtual = event.getExtraOrDefault(PARAMETER_SALDO, 0d);
                    double valorTransferido = event.getExtraOrDefault(PARAMETER_VALOR, 0d);

                    notifyTransferExecuted(context, idTransacao, saldoAnterior, saldoAtual, valorTransferido);
                } else {
                    LogManager.info(TAG, "Notificação " + PA3C_TRANSFER_EXECUTED + " foi ignorada");
                }
                break;
            }
            case ON_MESSAGE_ORDER_SENT_EMAIL_NOTIFY: {
                // Sent-by-email notifications respect a user preference. Failures (the next case)
                // are always shown.
                if (AppPreferences.isNotifyOrderEmailSent(context)) {
                    PedidoEmail pedidoEmail = (PedidoEmail)event.getExtra(PARAMETER_PEDIDO_EMAIL);

                    notifyOrderEmailSent(context, pedidoEmail);
                }
                break;
            }
            case ON_MESSAGE_ORDER_SENT_EMAIL_EXCEPTION: {
                PedidoEmail pedidoEmail = (PedidoEmail)event.getExtra(PARAMETER_PEDIDO_EMAIL);
                Exception exception = (Exception)event.getExtra(PARAMETER_EXCEPTION);

                notifyOrderEmailError(context, pedidoEmail, exception);
                break;
            }
            case ON_MESSAGE_ACTION_REST_EXCEPTION: {
                RestAction restAction = (RestAction)event.getExtra(PARAMETER_ACTION);

                notifyRestError(context, restAction);
                break;
            }
        }
    }

    /**
     * The constructor registers with the EventBus and, on Android 8.0 and later, creates every
     * channel used by the builders below. A notification posted to a channel id that was never
     * created is not shown on those versions.
     */
    private NotificationsManager() {
        //
        // Registra para os eventos do EventBus
        //
        EventBus.getDefault().register(this);

        // Creating a channel that already exists does not change its importance or vibration once
        // the user has seen it. Changing those settings needs a new channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)IonApplication.getInstance().
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Without a system NotificationManager none of the channels are created, and
            // notifications on channels that do not already exist will not appear.
            if (notificationManager == null) {
                return;
            }

            NotificationChannel channel = new NotificationChannel(  BASIC_CHANNEL_ID,
                                                                    BASIC_CHANNEL_NAME,
                                                                    NotificationManager.IMPORTANCE_MIN);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(ATTENDANCE_CHANNEL_ID,
                    ATTENDANCE_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_MIN);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(JOURNEY_CHANNEL_ID,
                    JOURNEY_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(STATUS_CHANNEL_ID,
                    STATUS_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);

            NotificationChannel ordersChannel = new NotificationChannel(ORDERS_CHANNEL_ID,
                    ORDERS_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            ordersChannel.enableVibration(true);
            notificationManager.createNotificationChannel(ordersChannel);

            NotificationChannel clientsChannel = new NotificationChannel(CLIENTS_CHANNEL_ID,
                    CLIENTS_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            clientsChannel.enableVibration(true);
            notificationManager.createNotificationChannel(clientsChannel);

            NotificationChannel messagesChannel = new NotificationChannel(MESSAGES_CHANNEL_ID,
                    MESSAGES_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            messagesChannel.enableVibration(true);
            notificationManager.createNotificationChannel(messagesChannel);

            NotificationChannel alertsChannel = new NotificationChannel(ALERTS_CHANNEL_ID2,
                    ALERTS_CHANNEL_NAME2,
                    NotificationManager.IMPORTANCE_DEFAULT);
            alertsChannel.enableVibration(true);
            notificationManager.createNotificationChannel(alertsChannel);

            channel = new NotificationChannel(REALTIME_CHANNEL_ID,
                    REALTIME_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(ALERTS_CHANNEL_ID,
                    ALERTS_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(COMUNNICATION_CHANNEL_ID,
                    COMUNNICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);

            channel = new NotificationChannel(SYNCHRONIZATION_CHANNEL_ID,
                    SYNCHRONIZATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(channel);
        }
    }

    private NotificationCompat.Builder getNotificationBuilder(int notificationID) {
        synchronized (notificationBuilders) {
            return notificationBuilders.get(notificationID);
        }
    }

    private void storeNotificationBuilder(int notificationID, NotificationCompat.Builder builder) {
        synchronized (notificationBuilders) {
            notificationBuilders.put(notificationID, builder);
        }
    }

    /**
     * A null context falls back to the application context.
     */
    public static void cancelNotification(Context context, int notificationID) {
        if (context == null) {
            context = IonApplication.getInstance();
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationID);
    }

    public static Bitmap loadIconBitmap(Context ctx, int drawableId, int tintColor) {
        Drawable drawable = ContextCompat.getDrawable(ctx, drawableId);

        return createCircleBitmap(ctx, drawable, tintColor);
    }

    /**
     * Draws the drawable, inset by 6.5dp on each side, over a filled circle on a square 32dp
     * bitmap. Example at density 2.0: 6.5dp becomes 13px, so on a 64px bitmap the icon occupies
     * the 38px square from 13 to 51.
     */
    public static Bitmap createCircleBitmap(Context ctx, Drawable drawable, int fillColor) {
        int bgViewLength;
        int defaultBgShapeLength = 32;

        if (drawable == null) {
            // A null drawable becomes an empty BitmapDrawable, so only the circle is drawn.
            drawable = new BitmapDrawable();
        }

        bgViewLength = ViewUtil.dpToPx(ctx, defaultBgShapeLength);
        Bitmap bitmap = Bitmap.createBitmap(bgViewLength, bgViewLength, Bitmap.Config.ARGB_8888);

        int padding = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 6.5f, ctx.getResources().getDisplayMetrics() );

        Canvas bgViewCanvas = new Canvas(bitmap);
        drawable.setBounds(padding, padding, bgViewCanvas.getWidth() - padding, bgViewCanvas.getHeight() - padding);
        drawable.draw(bgViewCanvas);

        Paint paintDrawingTwo = new Paint();
        paintDrawingTwo.setAntiAlias(true);
        paintDrawingTwo.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paintDrawingTwo.setXfermode(null);
        paintDrawingTwo.setStyle(Paint.Style.FILL);
        // In light mode the circle is the given color blended 90% toward white. In dark mode it is
        // a fixed dark gray, and fillColor is ignored for the background.
        if (!ThemeHelper.isSystemDarkMode()) {
            paintDrawingTwo.setColor(ColorUtil.blendWithWhite(fillColor, 0.9f));
        } else {
            paintDrawingTwo.setColor(Color.parseColor("#2E2F32"));
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The circle is centered at (radius, radius) and touches the edges of the square.
        int radius = Math.min(height / 2 , width / 2);
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(newBitmap);
        c.drawCircle(radius,radius, radius, paintDrawingTwo);
        // The icon is drawn over the circle with the same paint, so the icon's own pixels are
        // composited on top of the circle.
        c.drawBitmap(bitmap,0,0,paintDrawingTwo);

        return newBitmap;
    }

    /**
     * A null iconName produces just the colored circle with no glyph.
     */
    public static Bitmap createMaterialIconBitmap(Context ctx, MaterialDrawableBuilder.IconValue iconName, int fillColor) {
        Drawable iconDrawable = null;
        MaterialDrawableBuilder builder;

        if (iconName != null) {
            builder = MaterialDrawableBuilder.with(ctx);
            builder.setIcon(iconName);
            iconDrawable = builder.build();
            // The icon's shape is filled with fillColor. The same color drives the lighter circle
            // behind it, so icon and background match.
            iconDrawable.setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
        }

        return createCircleBitmap(ctx, iconDrawable, fillColor);
    }

    public static void decrementCounter(Context context, String counterName) {
        int actualCount = getCounter(context, counterName);

        // Decrementing a counter that is already 0 keeps it at 0, never negative.
        actualCount--;
        if (actualCount < 0) {
            actualCount = 0;
        }

        try {
            PreferenceUtils.putInt(context,
                    CONTEXT_NOTIFICATION_MANAGER, counterName, actualCount);

        } catch (Exception ignored) { }
    }

    public static void resetCounter(Context context, String counterName) {
        try {
            PreferenceUtils.putInt(context,
                    CONTEXT_NOTIFICATION_MANAGER, counterName, 0);

        } catch (Exception ignored) { }
    }

    /**
     * Notify the user that an order could not be sent by email.
     *
     * @param context Used to access the resources
     * @param pedidoEmail PedidoEmail that failed
     */
    public void notifyOrderEmailError(Context context, PedidoEmail pedidoEmail, Exception exception) {
        // pedidoEmail must not be null, because it is read for the log and the text.
        LogManager.debug(TAG, "Erro ao enviar pedido por email:" + pedidoEmail.getDestinatario() + " (Pedido: " + pedidoEmail.getPedidoID() + ")");

        int nNotificationId = ORDER_ERROR_EMAIL_SENT_NOTIFICATION_ID;
        int colorId = R.color.red_500;
        int iconId = R.drawable.ic_stat_error;
        String title = context.getString(R.string.erro_enviar_pedido_email);

        //
        // Atualiza o aspecto visual da mensagem
        //
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(context.getString(R.string.erro_enviar_pedido_email));
        // The recipient is the summary line. The exception message is added only when an exception
        // is present.
        inboxStyle.setSummaryText(pedidoEmail.getDestinatario());
        if (exception != null) {
            inboxStyle.addLine(exception.getMessage());
        }

        //
        // Constrói a notificação
        //
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, ORDERS_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(pedidoEmail.getDestinatario())
                .setSubText(
                    "Pedido " + TextFormatter.format( IonApplication.getInstance(), TextFormatter.FormatType.Integer,
                        pedidoEmail.getNumeroERP() != 0 ? pedidoEmail.getNumeroERP() : pedidoEmail.getNumero())
                )
                .setSmallIcon(iconId)
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setColor(context.getResources().getColor(colorId));
        //
        // Exibe a notificação
        //
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The failure notification uses its own id, so it does not replace a "sent by email"
        // notification.
        notificationManager.notify(nNotificationId, notifyBuilder.build());
    }

    /**
     * Notify the user that a new order has been sent by email.
     *
     * @param context Used to access the resources
     * @param pedidoEmail PedidoEmail that has been sent
     */
    public void notifyOrderEmailSent(Context context, PedidoEmail pedidoEmail) {
        LogManager.debug(TAG, "Pedido enviado por email para " + pedidoEmail.getDestinatario() + " (Pedido: " + pedidoEmail.getPedidoID() + ")");

        int nNotificationId = ORDER_SENT_EMAIL_NOTIFICATION_ID;
        int colorId = R.color.color_theme_pedidos;
        int iconId = R.drawable.ic_stat_ion_vendas;
        String title = context.getString(R.string.pedido_enviado_email);

        //
        // Constrói a notificação
        //
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, ORDERS_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(pedidoEmail.getDestinatario())
                .setSubText(
                        "Pedido " + TextFormatter.format( IonApplication.getInstance(), TextFormatter.FormatType.Integer,
                                pedidoEmail.getNumeroERP() != 0 ? pedidoEmail.getNumeroERP() : pedidoEmail.getNumero())
                )
                .setSmallIcon(iconId)
                .setAutoCancel(true)
                .setColor(context.getResources().getColor(colorId));
        //
        // Exibe a notificação
        //
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(nNotificationId, notifyBuilder.build());
    }

    public void notifyAiOrderRequest(SolicitacaoPedidoModel notificacao) {
        Context context = IonApplication.getInstance().getApplicationContext();

        // Intent para abrir o app se o usuário tocar na notificação
        Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getString(R.string.pedido_ia_notification_title);
        String smallText = context.getString(R.string.pedido_ia_notification_content);
        // The creation date is formatted before being placed into the detail text.
        String formattedDate = DateUtil.formatDateTime(notificacao.getDataCriacao());
        String bigText = context.getString(
                R.string.pedido_ia_notification_details,
                notificacao.getRequisicaoId(),
                notificacao.getStatus(),
                formattedDate,
                notificacao.getTipoArquivo()
        );

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(bigText);

        Bitmap bitmap = createMaterialIconBitmap(
                context,
                MaterialDrawableBuilder.IconValue.SEND,
                ThemeHelper.isSystemDarkMode()
                        ? ContextCompat.getColor(context, R.color.color_theme_visao_geral_highlight)
                        : ContextCompat.getColor(context, R.color.color_theme_visao_geral)
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ORDERS_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setContentTitle(title)
                .setContentText(smallText)
                .setLargeIcon(bitmap)
                .setStyle(bigTextStyle)
                .setColor(ContextCompat.getColor(context, R.color.color_theme_visao_geral))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so each new request replaces the previous notification.
        notificationManager.notify(AI_ORDER_REQUEST_ID, builder.build());
    }

    /**
     * Notify the user of a retry order send.
     *
     * @param context Used to access the resources
     * @param idPedido Identificação do pedido que está sendo enviado
     * @param retryCount Quantidade de tentativas de envio do pedido
     */
    public void notifyOrderRetry(Context context, String idPedido, int retryCount) {
        int nCount = PreferenceUtils.getInt(context, CONTEXT_NOTIFICATION_MANAGER,
                NUMBER_UNREAD_PEDIDOS, 0);
        nCount++;

        LogManager.debug(TAG, "Notificar envio de pedido " + idPedido + " depois de " + retryCount + " tentativas");

        PedidoBLL bllPedido = new PedidoBLL();
        try {
            // Exceptions from loading the order are not caught here. The finally block only makes
            // sure the service is disposed.
            Pedido pedido = bllPedido.carregarPedidoParaExclusao(idPedido);

            // An order that cannot be found logs a warning. Nothing is shown and no counter is
            // stored.
            if (pedido != null) {
                // While a printing order is in progress, the notification is not shown. The order
                // id and retry count are saved so that notifyPendingItems can replay them later.
                boolean bOrderInProgress = PrintServiceProvider.getInstance().getPedido() != null;

                if (!bOrderInProgress) {
                    String sTypeText = context.getString(pedido.getLabelResource());
                    String sMessageText = String.format(Locale.getDefault(), "%1$s no. %2$d enviado com sucesso",
                            sTypeText,
                            pedido.getNumero());

                    NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(IonApplication.getInstance(), ORDERS_CHANNEL_ID)
                            .setColor(context.getResources().getColor(R.color.color_theme_pedidos))
                            .setAutoCancel(true)
                            .setContentTitle(sTypeText + " " + context.getString(R.string.enviado))
                            .setContentText(sMessageText)
                            .setSmallIcon(R.drawable.ic_stat_pedido)
                            .setCategory("msg")
                            .setDefaults(Notification.DEFAULT_ALL);

                    // The count is set only when more than one is unread.
                    if (nCount > 1) {
                        //
                        // Número de notificações na mesma notificação
                        //
                        notifyBuilder.setNumber(nCount);
                    }

                    //
                    // Intent para abrir o app se o usuário tocar na notificação
                    //
                    Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Request code 0 with the same launcher intent means all the "open the app"
                    // taps in this class share one PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notifyBuilder.setContentIntent(pendingIntent);

                    //
                    // Exibe a notificação
                    //
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(ORDER_SENT_NOTIFICATION_ID, notifyBuilder.build());

                    LogManager.debug(TAG, "Notificação exibida com sucesso para o usuário!");

                    // After the notification is shown, the pending entry is cleared so it is not
                    // replayed. An empty string means no pending order.
                    PreferenceUtils.putString(context, 
                            CONTEXT_NOTIFICATION_MANAGER, ORDER_ID_LAST_PEDIDO_NOTIFICATION, "");
                    PreferenceUtils.putInt(context, 
                            CONTEXT_NOTIFICATION_MANAGER, LAST_ORDER_ID_RETRY_COUNT_NOTIFICATION, 0);

                } else {
                    LogManager.debug(TAG, "Pedido em andamento. Usuário será notificado ao fim desse pedido.");
                    // Stores the pending order to show later. Only one order is kept, and a newer
                    // deferral overwrites the previous one.
                    PreferenceUtils.putString(context, 
                            CONTEXT_NOTIFICATION_MANAGER, ORDER_ID_LAST_PEDIDO_NOTIFICATION, idPedido);
                    PreferenceUtils.putInt(context, 
                            CONTEXT_NOTIFICATION_MANAGER, LAST_ORDER_ID_RETRY_COUNT_NOTIFICATION, retryCount);
                }

                // The unread counter is stored on both paths, whether the order was shown or
                // deferred.
                PreferenceUtils.putInt(context, 
                        CONTEXT_NOTIFICATION_MANAGER, NUMBER_UNREAD_PEDIDOS, nCount);

            } else {
                LogManager.warn(TAG, "Pedido de ID " + idPedido + " não foi encontrado para notificar ao usuário!");
            }

        } finally {
            bllPedido.dispose();
        }
    }

    /**
     * Notify the user of pending items in a previous execution.
     *
     * @param context Used to access the resources.
     */
    public void notifyPendingItems(Context context) {
        // Replays notifications that were deferred because an order was in progress. An empty
        // stored id means nothing is pending for that kind.
        String lastOrderNotified = PreferenceUtils.getString(context,
                CONTEXT_NOTIFICATION_MANAGER, ORDER_ID_LAST_PEDIDO_NOTIFICATION, "");

        if (!TextUtils.isEmpty(lastOrderNotified)) {
            LogManager.debug(TAG, "Notificar pendências: Pedido " + lastOrderNotified);

            int orderRetryCount = PreferenceUtils.getInt(context,
                    CONTEXT_NOTIFICATION_MANAGER, LAST_ORDER_ID_RETRY_COUNT_NOTIFICATION, 0);

            // This call goes through the same in-progress check, so if an order is still printing
            // the entry is simply stored again.
            notifyOrderRetry(context, lastOrderNotified, orderRetryCount);
        }

        String lastCriticaNotified = PreferenceUtils.getString(context,
                CONTEXT_NOTIFICATION_MANAGER, LAST_CRITICA_ID_PEDIDO_NOTIFICATION, "");

        if (!TextUtils.isEmpty(lastCriticaNotified)) {
            LogManager.debug(TAG, "Notificar pendências: Crítica " + lastCriticaNotified);

            String lastOrderId = PreferenceUtils.getString(context,
                    CONTEXT_NOTIFICATION_MANAGER, LAST_CRITICA_ID_PARENT_PEDIDO_NOTIFICATION, "");

            // The parent order id is read from its own key. It can be empty if only the crítica id
            // was stored.
            notifyCriticaForOrder(context, lastCriticaNotified, lastOrderId);
        }
    }

    /**
     * Start the notification manager. The manager starts to receive
     * notification broadcasts and deal with each notification
     * mapping it in the implementing function.
     */
    public void start() {
        synchronized (this) {
            // Registers the broadcast receiver at most once. The flag is static and is reset to
            // false only when getInstance creates a new instance.
            if (!started) {
                LogManager.debug(TAG, "Start NotificationManager!");

                notificationBus = BroadcastManager.newReceiver()
                        .addAction(BROADCAST_COMM_CUSTOMER_NOTIFY)
                        .addAction(BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY)
                        .addAction(BROADCAST_COMM_ORDER_NOTIFY)
                        .addAction(BROADCAST_ALERT_CRITICA_NOTIFY)
                        .addAction(BROADCAST_SYNC_NOTIFY)
                        .addAction(BROADCAST_CLIENTE_LIMCRED_CHANGED)
                        .addAction(BROADCAST_VENDEDOR_ACC_TRANSFER_EXECUTED)
                        .addAction(ON_MESSAGE_ORDER_SENT_EMAIL_NOTIFY)
                        .addAction(ON_MESSAGE_ORDER_SENT_EMAIL_EXCEPTION)
                        .addAction(ON_MESSAGE_ACTION_REST_EXCEPTION);

                notificationBus.setCallback((context, event) ->
                        eventExecutor.execute(() -> {
                            LogManager.debug(TAG, "Received: " + event.getAction());
                            // Dispatches through the static singleton. The receiver is only ever
                            // registered for that instance.
                            instance.handleEvent(context, event);
                        }));

                notificationBus.register(IonApplication.getInstance());

                started = true;
            }
        }
    }

    /**
     * Notify the user that a client has been sent.
     *
     * @param context Used to access the resources
     * @param idCliente Identificação do cliente enviado
     */
    public void notifyClientSent(Context context, String idCliente) {
        int nCount = getCounter(context, NUMBER_UNREAD_CLIENTES_ENVIADOS);
        nCount++;

        LogManager.debug(TAG, "Notificar CLIENTE enviado " + idCliente);

        ClienteBLL bllClienteLocal = new ClienteBLL();
        try {
            // A client that is not found leaves the counter unchanged and shows nothing.
            Cliente client = bllClienteLocal.obterCliente(null, idCliente);

            if (client != null) {

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(context.getString(R.string.cliente_enviado));
                inboxStyle.setSummaryText(context.getString(R.string.cliente_enviado_com_sucesso));
                inboxStyle.addLine(client.getRazaoSocial());
                inboxStyle.addLine(context.getString(R.string.client_cnpj) + " " + client.getCnpj());
                inboxStyle.addLine(
                        context.getString(R.string.cliente_cadastrado_em) + " " +
                        TextFormatter.format(context, TextFormatter.FormatType.DateTime, client.getClientDate())
                );

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CLIENTS_CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.cliente_enviado))
                        .setContentText(client.toString())
                        .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                        .setStyle(inboxStyle)
                        .setColor(context.getResources().getColor(R.color.color_theme_clientes))
                        .setNumber(nCount)
                        .setCategory("msg")
                        .setDefaults(Notification.DEFAULT_ALL);

                if (nCount > 1) {
                    // Número de notificações na mesma notificação
                    builder.setNumber(nCount);
                }

                Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                builder.setContentIntent(PendingIntent.getActivity(context,
                                0,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(CLIENT_SENT_NOTIFICATION_ID, builder.build());

                LogManager.debug(TAG, "Notificação exibida com sucesso!");

                // The counter is stored only after the notification has been posted.
                PreferenceUtils.putInt(context,
                        CONTEXT_NOTIFICATION_MANAGER, NUMBER_UNREAD_CLIENTES_ENVIADOS, nCount);

            } else {
                LogManager.warn(TAG, "O cliente " + idCliente + " não foi encontrado!");
            }

        } finally {
            bllClienteLocal.dispose();
        }
    }

    /**
     * Notifica o recebimento de uma crítica relacionada ao envio de um cliente.
     *
     * @param context Used to access the resources
     * @param idCritica Identificação da crítica
     * @param idCliente Identificação do cliente
     */
    public void notifyCriticaForClient(Context context, String idCritica, String idCliente) {
        int nCount = PreferenceUtils.getInt(context, CONTEXT_NOTIFICATION_MANAGER,
                NUMBER_UNREAD_CRITICAS, 0);
        nCount++;

        LogManager.debug(TAG, "Notificar recebimento de crítica " + idCritica + " para o CLIENTE " + idCliente);

        CriticaService bllCritica = new CriticaService();
        ClienteBLL bllCliente = new ClienteBLL();
        try {
            Critica critica = bllCritica.getCriticaById(idCritica);
            Cliente client = bllCliente.obterCliente(null, idCliente);

            // The notification requires both the crítica and the client. Otherwise only a warning
            // naming the missing one is logged.
            if (critica != null && client != null) {
                String clientText = client.toString();
                String statusText;
                int color;
                String statusName;
                int iconId;

                // Any result other than error, warning or success is shown with the "unknown"
                // color and icon.
                switch (critica.getCriticaResult()) {
                    case ERROR:
                        statusText = "Crítica com status de ERRO";
                        color = context.getResources().getColor(R.color.red_500);
                        statusName = context.getString(R.string.erro);
                        iconId = R.drawable.ic_stat_error;
                        break;
                    case WARNING:
                        statusText = "Crítica com status de ALERTA";
                        color = context.getResources().getColor(R.color.yellow_700);
                        statusName = context.getString(R.string.alerta);
                        iconId = R.drawable.ic_stat_critica_alert;
                        break;
                    case SUCESS:
                        statusText = "Crítica com status de SUCESSO";
                        color = context.getResources().getColor(R.color.green_500);
                        statusName = context.getString(R.string.sucesso_upper);
                        iconId = R.drawable.ic_stat_sucess;
                        break;
                    default:
                        statusText = "Crítica com status de DESCONHECIDO";
                        color = context.getResources().getColor(R.color.purple_400);
                        statusName = context.getString(R.string.desconhecido);
                        iconId = R.drawable.ic_stat_unknow;
                        break;
                }

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(context.getString(R.string.critica_recebida));
                inboxStyle.setSummaryText(context.getString(R.string.uma_critica_foi_recebida, statusName));
                inboxStyle.addLine(statusText);
                inboxStyle.addLine("relacionada ao envio do cliente");
                inboxStyle.addLine(clientText);
                inboxStyle.addLine("Clique aqui para informações");

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CLIENTS_CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.critica_recebida))
                        .setContentText(context.getString(R.string.uma_critica_foi_recebida, statusName))
                        .setSmallIcon(iconId)
                        .setStyle(inboxStyle)
                        .setColor(color)
                        .setNumber(nCount)
                        .setDefaults(Notification.DEFAULT_ALL);

                if (nCount > 1) {
                    // Número de notificações na mesma notificação
                    builder.setNumber(nCount);
                }

                Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                builder.setContentIntent(PendingIntent.getActivity(context,
                        0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(CRITICA_RECEBIDA_NOTIFICATION_ID, builder.build());

                LogManager.debug(TAG, "Notificação exibida com sucesso para o usuário!");

                PreferenceUtils.putInt(context,
                        CONTEXT_NOTIFICATION_MANAGER, NUMBER_UNREAD_CRITICAS, nCount);

            } else if (critica == null) {
                LogManager.warn(TAG, "A crítica " + idCritica + " não foi encontrada!");
            } else {
                LogManager.warn(TAG, "O cliente " + idCliente + " não foi encontrado!");
            }

        } catch (Exception e) {
            // Lookup and display errors are logged here and not rethrown. The services are still
            // disposed in finally.
            ErrorLogger.logException(e);

        } finally {
            bllCliente.dispose();
            bllCritica.dispose();
        }
    }

    /**
     * Notifica o recebimento de uma crítica relacionada a um pedido. Se houver
     * um pedido em andamento, a notificação fica pendente para depois.
     *
     * @param context Used to access the resources
     * @param idCritica Identificação da crítica
     * @param idPedido Identificação do pedido
     */
    public void notifyCriticaForOrder(Context context, String idCritica, String idPedido) {
        int nCount = PreferenceUtils.getInt(context, CONTEXT_NOTIFICATION_MANAGER,
                NUMBER_UNREAD_CRITICAS, 0);
        nCount++;

        LogManager.debug(TAG, "Notificar recebimento de crítica " + idCritica + " para o PEDIDO " + idPedido);

        CriticaService bllCritica = new CriticaService();
        PedidoBLL bllPedido = new PedidoBLL();
        try {
            Critica critica = bllCritica.getCriticaById(idCritica);
            Pedido pedido = bllPedido.carregarPedidoParaExclusao(idPedido);

            if (critica != null && pedido != null) {
                // Same deferral rule as notifyOrderRetry. When an order is in progress, the
                // crítica and its order are saved for notifyPendingItems instead of being shown.
                if (PrintServiceProvider.getInstance().getPedido() == null) {
                    String orderText = String.format(Locale.getDefault(),
                            "relacionada ao pedido no. %1$d, do cliente ",
                            pedido.getNumero());
                    // The order must have a loaded cliente, because its razão social is read here.
                    String clientText = String.format("%1$s foi recebida.",
                            pedido.getCliente().getRazaoSocial());
                    String statusText;
                    int color;
                    String statusName;
                    int iconId;

                    switch (critica.getCriticaResult()) {
                        case ERROR:
                            statusText = "Uma crítica com status de ERRO";
                            color = context.getResources().getColor(R.color.red_500);
                            statusName = context.getString(R.string.erro);
                            iconId = R.drawable.ic_stat_error;
                            break;
                        case WARNING:
                            statusText = "Uma crítica com status de ALERTA";
                            color = context.getResources().getColor(R.color.yellow_700);
                            statusName = context.getString(R.string.alerta);
                            iconId = R.drawable.ic_stat_critica_alert;
                            break;
                        case SUCESS:
                            statusText = "Uma crítica com status de SUCESSO";
                            color = context.getResources().getColor(R.color.green_500);
                            statusName = context.getString(R.string.sucesso_upper);
                            iconId = R.drawable.ic_stat_sucess;
                            break;
                        default:
                            statusText = "Uma crítica com status de DESCONHECIDO";
                            color = context.getResources().getColor(R.color.purple_400);
                            statusName = context.getString(R.string.desconhecido);
                            iconId = R.drawable.ic_stat_unknow;
                            break;
                    }

                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(context.getString(R.string.critica_recebida));
                    inboxStyle.setSummaryText(context.getString(R.string.uma_critica_foi_recebida, statusName));
                    inboxStyle.addLine(statusText);
                    inboxStyle.addLine(orderText);
                    inboxStyle.addLine(clientText);
                    inboxStyle.addLine("Clique aqui para informações");

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ORDERS_CHANNEL_ID)
                            .setAutoCancel(true)
                            .setContentTitle(context.getString(R.string.critica_recebida))
                            .setContentText(context.getString(R.string.uma_critica_foi_recebida, statusName))
                            .setSmallIcon(iconId)
                            .setStyle(inboxStyle)
                            .setColor(color)
                            .setNumber(nCount)
                            .setDefaults(Notification.DEFAULT_ALL);

                    if (nCount > 1) {
                        // Número de notificações na mesma notificação
                        builder.setNumber(nCount);
                    }

                    Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    builder.setContentIntent(PendingIntent.getActivity(context,
                            0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(CRITICA_RECEBIDA_NOTIFICATION_ID, builder.build());

                    LogManager.debug(TAG, "Notificação exibida com sucesso para o usuário!");

                    // Clears the pending crítica once it has been shown.
                    PreferenceUtils.putString(context,
                            CONTEXT_NOTIFICATION_MANAGER, LAST_CRITICA_ID_PEDIDO_NOTIFICATION, "");
                    PreferenceUtils.putString(context,
                            CONTEXT_NOTIFICATION_MANAGER, LAST_CRITICA_ID_PARENT_PEDIDO_NOTIFICATION, "");

                } else {
                    LogManager.debug(TAG, "Pedido em andamento. Usuário será notificado ao fim desse pedido.");
                    PreferenceUtils.putString(context,
                            CONTEXT_NOTIFICATION_MANAGER, LAST_CRITICA_ID_PEDIDO_NOTIFICATION, idCritica);
                    PreferenceUtils.putString(context,
                            CONTEXT_NOTIFICATION_MANAGER, LAST_CRITICA_ID_PARENT_PEDIDO_NOTIFICATION, idPedido);
                }

                PreferenceUtils.putInt(context,
                        CONTEXT_NOTIFICATION_MANAGER, NUMBER_UNREAD_CRITICAS, nCount);

            } else if (critica == null) {
                LogManager.warn(TAG, "A crítica " + idCritica + " não foi encontrada!");
            } else {
                LogManager.warn(TAG, "O pedido " + idPedido + " não foi encontrado!");
            }

        } catch (Exception e) {
            ErrorLogger.logException(e);

        } finally {
            bllPedido.dispose();
            bllCritica.dispose();
        }
    }

    /**
     * Always posted, with no lock or preference check.
     */
    public void notifyCreditLimitUpdated(Context context, int clienteID, String nomeCliente, double valorAnterior, double valorAtual, double valorDisponivel) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        inboxStyle.setBigContentTitle(context.getString(R.string.limite_credito_atualizado));
        inboxStyle.setSummaryText(context.getString(R.string.limite_disponivel_x, " " + TextFormatter.format(context, TextFormatter.FormatType.Currency, valorDisponivel)));
        // Shown as code and name joined by a hyphen. Example: client 123 named "Loja" gives
        // "123-Loja".
        String text = String.valueOf(clienteID) + "-" + nomeCliente;
        inboxStyle.addLine(text);
        inboxStyle.addLine(context.getString(R.string.limite_anterior, TextFormatter.format(context, TextFormatter.FormatType.Currency, valorAnterior)));
        inboxStyle.addLine(context.getString(R.string.limite_atual, TextFormatter.format(context, TextFormatter.FormatType.Currency, valorAtual)));

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CLIENTS_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.limite_credito_atualizado))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(context.getResources().getColor(R.color.color_theme_clientes));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Every credit-limit change uses the same id, so a newer change replaces the previous
        // notification.
        notificationManager.notify(PA3C_LIMCRED_CHANGED_NOTIFICATION_ID, nb.build());
    }

    public void notifyCreditLimit(Context context,
                                  int idCliente, String nomeCliente, double valorSolicitado,
                                  String mensagem, int maxWidth) {
        final String CHANNEL_ID = CLIENTS_CHANNEL_ID;

        // Intent para abrir o app se o usuário tocar na notificação
        Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String title = context.getString(R.string.limite_de_credito);
        inboxStyle.setBigContentTitle(title);

        // A requested amount of zero or less omits the "requested" line.
        if (valorSolicitado > 0.0f) {
            inboxStyle.setSummaryText("Limite solicitado: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, valorSolicitado));
        }

        String smallText = idCliente + "-" + nomeCliente;

        inboxStyle.addLine(smallText);

        if (maxWidth > 0) {
            // With a positive maxWidth the message is split into fixed-width lines, each trimmed.
            // Otherwise it is added as a single line.
            for (String s : br.com.fentanix.ionvendas.util.TextFormatter.splitFixedWidth(mensagem, maxWidth)) {
                inboxStyle.addLine(s.trim());
            }
        } else {
            inboxStyle.addLine(mensagem);
        }

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.limite_de_credito))
                .setContentText(smallText)
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setColor(context.getResources().getColor(R.color.color_theme_clientes));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so each new credit-limit notification replaces the last one.
        notificationManager.notify(WEB_API_CREDIT_LIMIT_NOTIFICATION, nb.build());
    }

    public void notifyCreditRequestDecision(Context context,
                                  int idCliente,
                                  String nomeCliente,
                                  double limiteCreditoAnterior,
                                  double limiteCreditoSolicitado,
                                  double limiteCreditoConcedido,
                                  String idCobranca,
                                  int plpag,
                                  Date dataCreditoVencimento,
                                  boolean bloqueado,
                                  String mensagem,
                                  boolean aprovado) {
        final String CHANNEL_ID = CLIENTS_CHANNEL_ID;

        // Intent para abrir o app se o usuário tocar na notificação
        Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String mainMessage = aprovado
                ? "Solicitação Aprovada"
                : "Solicitação Negada";

        String smallText = idCliente + " - " + nomeCliente;

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(mainMessage);
        inboxStyle.addLine(smallText);
        inboxStyle.setSummaryText(context.getString(R.string.ajuste_comercial));

        // The amount lines appear only when an amount was requested. When the granted amount
        // equals the requested one, the requested line is marked as approved and the granted line
        // is omitted.
        if (limiteCreditoSolicitado > 0.0f) {
            inboxStyle.addLine("Limite anterior: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, limiteCreditoAnterior));
            inboxStyle.addLine("Limite solicitado: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, limiteCreditoSolicitado) + (limiteCreditoSolicitado == limiteCreditoConcedido ? " aprovado" : ""));

            if (limiteCreditoSolicitado != limiteCreditoConcedido) {
                inboxStyle.addLine("Limite concedido: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, limiteCreditoConcedido));
            }
        }

        if (dataCreditoVencimento != null) {
            inboxStyle.addLine("Data de Vencimento do Crédito: " + dataCreditoVencimento);
        }

        // idCobranca must not be null, because isEmpty is called on it. A failed lookup is only
        // logged and the notification is still shown.
        if (!idCobranca.isEmpty()) {
            CobrancaBll cobrancaBll = new CobrancaBll();
            FilterSet cobrancaFilterSet = new FilterSet();

            cobrancaFilterSet.addFilter(CobrancaClienteFilter.CODCOB(idCobranca));

            try {
                Cobranca cobranca = cobrancaBll.findCobrancaOrDefault(cobrancaFilterSet);

                if (cobranca != null) {
                    inboxStyle.addLine("Cobrança aprovada: " + cobranca.getDescricao());
                }

            } catch (Exception e) {
                ErrorLogger.logException(e);

            } finally {
                cobrancaBll.dispose();
            }
        }

        // A plan of 0 or less skips the lookup. Lookup errors are logged and the notification is
        // still posted.
        if (plpag > 0) {
            PlpagBll plpagBll = new PlpagBll();

            try {
                Plpag plpagModel = plpagBll.getPlpagFilial99(plpag);

                if (plpagModel != null) {
                    inboxStyle.addLine("Pl. Pag. aprovado: " + plpagModel.getDescricao());
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);

            } finally {
                plpagBll.dispose();
            }
        }

        if (bloqueado) {
            inboxStyle.addLine(bloqueado ? "Cliente bloqueado" : "Cliente desbloqueado");
        }

        if (!TextUtils.isEmpty(mensagem)) {
            inboxStyle.addLine("Observações:");

            // Observations are wrapped at 50 characters per line.
            for (String s : br.com.fentanix.ionvendas.util.TextFormatter.splitFixedWidth(mensagem, 50)) {
                inboxStyle.addLine(s.trim());
            }
        }

        // Approved requests use a green check icon and denied ones a red alert icon. Lighter
        // shades are used in dark mode.
        Bitmap iconTintBitmap = aprovado
                ? createMaterialIconBitmap(context, MaterialDrawableBuilder.IconValue.CHECK, ThemeHelper.isSystemDarkMode()
                        ? ContextCompat.getColor(context, R.color.green_300)
                        : ContextCompat.getColor(context, R.color.google_green))
                : createMaterialIconBitmap(context, MaterialDrawableBuilder.IconValue.ALERT_OCTAGON, ThemeHelper.isSystemDarkMode()
                        ? ContextCompat.getColor(context, R.color.red_300)
                        : ContextCompat.getColor(context, R.color.google_red));

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(mainMessage)
                .setContentText(smallText)
                .setLargeIcon(iconTintBitmap)
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setColor(context.getResources().getColor(R.color.color_theme_clientes));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so a newer decision replaces the previous one.
        notificationManager.notify(WEB_API_CREDIT_REQUEST_DECISION_NOTIFICATION, nb.build());
    }

    public void notifySalesTip(Context context, double correnteFaturado, double tendicaoParaHoje) {
        final String CHANNEL_ID = CLIENTS_CHANNEL_ID;

        // Intent para abrir o app se o usuário tocar na notificação
        Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final String title;
        final String smallText;

        // Sales equal to the estimate count as "could sell more" for the title, but the else
        // branch below reports 0 sold above the estimate.
        if (correnteFaturado > tendicaoParaHoje) {
            title = "Você está indo bem!";
            smallText = "Você está vendendo mais que a estimativa para o momento atual!";

        } else {
            title = "Uma dica para você";
            smallText = "Você pode vender ainda mais!";
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);

        String bigText = smallText + "\nVendas até agora: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, correnteFaturado);

        bigText += "\nEstimativa para o momento: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, tendicaoParaHoje);

        if (correnteFaturado < tendicaoParaHoje) {
            double difference = tendicaoParaHoje - correnteFaturado;
            // The shortfall is a percentage of the estimate, truncated to an integer. Example:
            // estimate 1000 and sales 800 give a difference of 200, shown as "(20%)".
            double percentual = difference / tendicaoParaHoje * 100.0f;

            bigText += "\nAbaixo da estimativa: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, difference) + " (" + (int)percentual + "%)";

        } else {
            bigText += "\nVocê já vendeu a mais: " + TextFormatter.format(context, TextFormatter.FormatType.Currency, correnteFaturado - tendicaoParaHoje);
        }

        bigTextStyle.bigText(bigText);

        Bitmap iconTintBitmap = createMaterialIconBitmap(context, MaterialDrawableBuilder.IconValue.CHART_LINE, ThemeHelper.isSystemDarkMode()
                ? ContextCompat.getColor(context, R.color.color_theme_visao_geral_highlight)
                : ContextCompat.getColor(context, R.color.color_theme_visao_geral));

        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(smallText)
                .setLargeIcon(iconTintBitmap)
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setColor(context.getResources().getColor(R.color.color_theme_visao_geral));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so a newer tip replaces the older one.
        notificationManager.notify(WEB_API_SALES_TIP_NOTIFICATION, nb.build());
    }

    /**
     * Posted on the status channel with a fixed id. Calling it again only replaces it.
     */
    public void notifyAuthorizationsReceived() {
        Context context = IonApplication.getInstance();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, STATUS_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.autorizacoes))
                .setContentText(context.getString(R.string.autorizacoes_recebida))
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(false)
                .setOngoing(true)
                .setColor(context.getResources().getColor(R.color.color_theme_visao_geral));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so repeated calls replace the same notification.
        notificationManager.notify(AUTORIZACOES_RECEBIDA, builder.build());
    }

    public void notifyRecommendationsDownloading() {
        Context context = IonApplication.getInstance();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, STATUS_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.baixando_dados_recomendacao_vendas))
                .setContentText(context.getString(R.string.isso_pode_levar_alguns_minutos))
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(false)
                .setOngoing(true)
                .setColor(context.getResources().getColor(R.color.color_theme_visao_geral));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so repeated calls replace the same notification.
        notificationManager.notify(BAIXAR_DADOS_RECOMENDACAO, builder.build());
    }

    public void notifyOrderAllRefused(Context context, String idPedido, String pedidoError) {
        Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntentCritica = createOpenActivityIntent(
                context,
                notificationIntent);

        Bitmap iconTintBitmap = createMaterialIconBitmap(context,
                MaterialDrawableBuilder.IconValue.ALERT_CIRCLE,
                ContextCompat.getColor(context, R.color.red_500));

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getString(R.string.negociacoes_totalmente_recusadas));
        // The expanded text holds the error followed by the order id on its own line.
        bigTextStyle.bigText(pedidoError + "\n" + "ID do Pedido: " + idPedido);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALERTS_CHANNEL_ID2)
                .setContentTitle(context.getString(R.string.negociacoes_totalmente_recusadas))
                .setContentText(pedidoError)
                .setSmallIcon(R.drawable.ic_stat_error)
                .setLargeIcon(iconTintBitmap)
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntentCritica)
                .setColor(ContextCompat.getColor(context, R.color.red_500));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so only the latest refused order is shown.
        notificationManager.notify(NEGOCIACAO_TOTALMENTE_RECUSADAS, builder.build());
    }

    /**
     * id is a string resource used as the notification text. No channel is created here, so
     * channelID must already exist.
     */
    public Notification createForegroundNotification(String channelID, int id) {
        Context context = IonApplication.getInstance().getApplicationContext();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setContentTitle(context.getString(R.string.ion_vendas))
                .setContentText(context.getString(id))
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setWhen(System.currentTimeMillis());

        return builder.build();
    }

    /**
     * notificationID must not be 0, because startForeground does not accept 0.
     */
    public void startForegroundService(Service service, int notificationID, String channelID, int idString) {
        Notification notification = createForegroundNotification(channelID, idString);

        service.startForeground(notificationID, notification);
    }

    /**
     * Also used by callers to check whether a notification kind is currently suppressed.
     */
    public boolean isLocked(int idNotification) {
        // True only when every bit of idNotification is set in lockFlags. Each id is a single
        // power of two, so this checks one flag. Example: lockFlags 40, isLocked(8) gives 40 & 8 =
        // 8, so the result is true.
        return ((lockFlags & idNotification) == idNotification);
    }

    /**
     * Notify the user about a new received message.
     *
     * @param context Used to access the resources
     * @param messageID UID da mensagem
     */
    public void notifyMessageReceived(Context context, String messageID) {
        // The counter is saved only after the notification is shown. A message that is not found
        // leaves it unchanged.
        int nCount = PreferenceUtils.getInt(context, CONTEXT_NOTIFICATION_MANAGER, NUMBER_UNREAD_MESSAGES, 0);

        nCount++;

        LogManager.debug(TAG, "Notificar MENSAGEM recebida " + messageID);

        MessageService bllMessage = new MessageService();
        try {
            Message message = bllMessage.findMessage(messageID);

            if (message != null) {
                NotificationCompat.Action action_delete, action_read;

                PendingIntent pendingDelete = createOperationIntent(messageID, ACTION_DELETE);
                action_delete = new NotificationCompat.Action(R.drawable.ic_stat_action_delete,
                        context.getString(R.string.excluir), pendingDelete);

                PendingIntent pendingRead = createOperationIntent(messageID, ACTION_READ);
                action_read = new NotificationCompat.Action(R.drawable.ic_stat_action_message_read,
                        context.getString(R.string.lida), pendingRead);

                // The same read and delete actions are also attached for wearables.
                NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
                wearableExtender.setContentIcon(R.drawable.ic_stat_message);
                wearableExtender.addAction(action_delete);
                wearableExtender.addAction(action_read);

                String title = context.getString(R.string.nova_mensagem);
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(title);
                inboxStyle.setSummaryText(context.getString(R.string.mensagem_de) + " " + message.getFrom().getAddress());
                inboxStyle.addLine(message.getSubject());

                // Bodies are listed only for plain-text messages. HTML messages show just the
                // subject, sender and attachment marker.
                if (!message.isHtml()) {
                    for (int i = 0; i < message.getBodies().size(); i++) {
                        inboxStyle.addLine(message.getBodies().get(i).getBody());
                    }
                }

                inboxStyle.addLine(message.getFrom().getName());
                inboxStyle.addLine(message.getFrom().getAddress());

                if (message.isHasAttachments()) {
                    inboxStyle.addLine("** Anexo **");
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MESSAGES_CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.nova_mensagem))
                        .setContentText(context.getString(R.string.mensagem_de) + " " + message.getFrom().getAddress())
                        .setSmallIcon(R.drawable.ic_stat_message)
                        .setStyle(inboxStyle)
                        .setColor(context.getResources().getColor(R.color.color_theme_mensagens))
                        .setNumber(nCount)
                        .addAction(action_delete)
                        .addAction(action_read)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory("msg")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .extend(wearableExtender);

                if (nCount > 1) {
                    // Número de notificações na mesma notificação
                    builder.setNumber(nCount);
                }

                Intent notificationIntent = StartupActivity_.intentBuilder(context).get();
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                builder.setContentIntent(PendingIntent.getActivity(context,
                        0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(MESSAGE_RECEIVED_NOTIFICATION_ID, builder.build());

                LogManager.debug(TAG, "Notificação exibida com sucesso!");

                // The stored count becomes the number shown on the next message notification.
                PreferenceUtils.putInt(context, CONTEXT_NOTIFICATION_MANAGER, NUMBER_UNREAD_MESSAGES, nCount);

            } else {
                LogManager.warn(TAG, "A mensagem " + messageID + " não foi encontrada!");
            }

        } finally {
            bllMessage.dispose();
        }
    }

    /**
     * The intent built here is not attached. The notification has no tap action.
     */
    public void notifyConsistencyProgress(Context context, String title, String text, int max, int progress) {
        LogManager.debug(TAG, "Notificação de download de Analise de Constencia. " +
                "Text: " + text + " " +
                "Max: " + max + " " +
                "Progress: " + progress);

        Intent intent = StartupActivity_.intentBuilder(context).get();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Shown with no tap action, on the status channel, under its own id.
        showProgressNotification(context,
                title, text,
                max, progress,
                android.R.drawable.stat_sys_upload,
                R.color.color_theme_visao_geral,
                null,
                CONSISTENCY_NOTIFICATION_ID);
    }

    public void notifyDatabaseUploadProgress(Context context, String title, String text, int max, int progress) {
        LogManager.debug(TAG, "Notificação de upload databases. " +
                "Text: " + text + " " +
                "Max: " + max + " " +
                "Progress: " + progress);

        Intent intent = StartupActivity_.intentBuilder(context).get();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Uses its own id, so it can appear next to other progress notifications.
        showProgressNotification(context,
                title, text,
                max, progress,
                android.R.drawable.stat_sys_upload,
                R.color.color_theme_visao_geral,
                null,
                UPLOAD_DATABASES_PROGRESS_NOTIFICATION);
    }

    private PendingIntent createOpenActivityIntent(Context context, Intent intent) {
        // From Android 6.0 the PendingIntent is made immutable. On Android 12 and later a
        // PendingIntent must state whether it is mutable or immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Reuses the sync title with the given text as detail, under its own id.
     */
    public void notifyCompanyDownloadProgress(Context context, String text, int max, int progress) {
        LogManager.debug(TAG, "Notificação de download de nova empresa exibida. Text: " + text + " Max: " + max + " Progress: " + progress);

        Intent notificationIntent = StartupActivity_.intentBuilder(context).get();

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // This is the only progress notification whose tap opens the app.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        showProgressNotification(context,
                                context.getString(R.string.sincronizando),
                                text,
                                max, progress,
                                R.drawable.ic_stat_ion_vendas,
                                R.color.default_color_app,
                                pendingIntent,
                                NEW_COMPANY_DOWNLOAD_NOTIFICATION_ID);
    }

    /**
     * Mostra o progresso do download de imagens.
     *
     * @param context Used to access the resources
     * @param text Title of the notification (can be empty)
     * @param max Total number of items
     * @param progress Current progress
     */
    public void notifyImageDownloadProgress(Context context, String text, int max, int progress) {
        LogManager.debug(TAG, "Notificação de download de imagens. Text: " + text + " Max: " + max + " Progress: " + progress);

        Intent intent = StartupActivity_.intentBuilder(context).get();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The text becomes the title and the second line is empty. An empty text falls back to the
        // "wait" title.
        showProgressNotification(context,
                                text, "",
                                max, progress,
                                android.R.drawable.stat_sys_download,
                                R.color.color_theme_produtos,
                                null,
                                IMAGE_2_PROGRESS_NOTIFICATION);
    }

    /**
     * Mostra uma notificação de progresso no sistema.
     *
     * @param context Contexto da aplicação
     * @param title Título para exibir ao usuário
     * @param text Valor da mensagem
     * @param max Valor máximo do progresso
     * @param progress Valor do progresso
     * @param icon Ícone para exibir na notificação
     * @param color ID da cor do ícone
     * @param pendingIntent Ação para abrir ao clicar na notificação
     * @param notificationID ID da notificação
     */
    public void showProgressNotification(Context context, String title, String text, final int max, final int progress, final int icon, final int color, PendingIntent pendingIntent, int notificationID) {
        // An empty or null title is replaced by the "wait" text.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.aguarde);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, STATUS_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setAutoCancel(false)
                .setOngoing(true)
                .setTicker(text)
                .setColor(context.getResources().getColor(color));

        // The builder is stored before the remaining fields are set. The map keeps this same
        // object, so later changes made through it apply to what updates will show.
        storeNotificationBuilder(notificationID, builder);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        builder.setProgress(max, progress, false);

        if (max > 0) {
            // Percentage text is integer-truncated. Example: progress 3 of max 8 gives 37.5, shown
            // as "37%". A max of 0 or less shows no percentage.
            builder.setSubText((int) ((double)progress / (double)max * 100.0f) + "%");
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationID, builder.build());
    }

    /**
     * Atualiza o progresso de uma notificação em andamento. O progresso deve
     * ser mostrado pelo método {@link #showProgressNotification}.
     *
     * @param context Used to access the resources
     * @param text Title of the notification (can be empty)
     * @param max Total number of items
     * @param progress Current progress
     * @param notificationID ID da notificação
     */
    public void updateProgressNotification(Context context, String text, final int max, Integer progress, int notificationID) {
        NotificationCompat.Builder builder = getNotificationBuilder(notificationID);

        // Updates only change a notification created by showProgressNotification. With no stored
        // builder, nothing is posted and whatever is already in the tray is left alone.
        if (builder == null) {
            //
            // Se não existir uma notificação já criada vamos usar somente
            // a exibida anteriormente na Bandeja.
            //
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            // A non-empty text replaces the title and clears the second line. An empty text leaves
            // both as they are.
            builder.setContentTitle(text);
            builder.setContentText("");
        }

        // A null progress leaves the bar and percentage unchanged.
        if (progress != null) {
            builder.setProgress(max, progress, false);

            if (max > 0) {
                builder.setSubText((int) ((double) progress / (double) max * 100.0f) + "%");
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationID, builder.build());
    }

    /**
     * Atualiza o texto de uma notificação em andamento. O progresso deve
     * ser mostrado pelo método {@link #showProgressNotification}.
     *
     * @param context Used to access the resources
     * @param title Message of the notification (can be empty)
     * @param text Message of the notification (can be empty)
     * @param max Total number of items
     * @param progress Current progress
     * @param notificationID ID da notificação
     */
    public void updateProgressText(Context context, String title, String text, final int max, final Integer progress, int notificationID) {
        NotificationCompat.Builder builder = getNotificationBuilder(notificationID);

        if (builder == null) {
            //
            // Se não existir uma notificação já criada vamos usar somente
            // a exibida anteriormente na Bandeja.
            //
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }

        // A null text is stored as empty, so the second line is always replaced on this call.
        if (text == null) {
            text = "";
        }

        builder.setContentText(text);

        if (progress != null) {
            builder.setProgress(max, progress, false);

            if (max > 0) {
                builder.setSubText((int) ((double) progress / (double) max * 100.0f) + "%");
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationID, builder.build());
    }


    /**
     * Restyles an existing progress notification into a final status. Nothing happens when no
     * builder is stored for the id.
     */
    public void updateNotificationStatus(Context context, String message, String title, int icon, int color, PendingIntent pendingIntent, boolean showProgress, int pushType, int notificationID) {
        NotificationCompat.Builder builder = getNotificationBuilder(notificationID);

        if (builder == null) {
            //
            // Se não existir uma notificação já criada vamos usar somente
            // a exibida anteriormente na Bandeja.
            //
            return;
        }

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        builder.setContentTitle(message);
        builder.setContentText(title);
        // The progress bar is set to 0 of 0, which turns the progress notification into a plain
        // status notification.
        builder.setProgress(0, 0, false);
        builder.setColor(context.getResources().getColor(color));
        builder.setSmallIcon(icon);
        builder.setAutoCancel(showProgress);
        builder.setOngoing(!showProgress);
        builder.setDefaults(pushType);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationID, builder.build());
    }

    /**
     * Call this, not cancelNotification, for progress notifications, so the stored builder is
     * dropped as well.
     */
    public void cancelProgress(Context context, int notificationID) {
        LogManager.debug(TAG, "Notificação de progresso cancelada " + notificationID);

        // A null context falls back to the application context.
        cancelNotification(context == null ? IonApplication.getInstance() : context, notificationID);
        // Drops the stored builder, so later update calls for this id return early and do not
        // bring back the cancelled notification.
        storeNotificationBuilder(notificationID, null);
    }

    /**
     * Unlocking an id that is not locked does nothing.
     */
    public void unlockNotification(int idNotification) {
        if (isLocked(idNotification)) {
            // Clears this notification's bit by subtracting it. The isLocked guard makes sure the
            // bit is set first, so the subtraction can never borrow from another id's bit.
            // Example: lockFlags 40 (32 + 8) unlocked with 32 gives 8.
            lockFlags -= idNotification;
            LogManager.debug(TAG, "unlockNotification() - " + idNotification);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportRequestProcessed(ReportParams event) {
        // When the report list screen is active, no system notification is posted for a processed
        // report.
        if (!BaseReportRequestListFragment.isListResumed()) {
            // Reports are notified on the main thread, as declared by the subscription.
            notifyReportProcessed(IonApplication.getInstance(), event.key, event.value);
        }
    }

    /**
     * A locked id suppresses the matching broadcast kinds in handleEvent until unlockNotification
     * is called.
     */
    public void lockNotification(int idNotification) {
        if (!isLocked(idNotification)) {
            // Any copy of the notification already in the tray is removed before locking, so a
            // locked id never stays visible while its events are being dropped.
            cancelNotification(IonApplication.getInstance(), idNotification);
            // Sets the bit by adding it, and only when it is not already set. Adding a bit that is
            // already set would carry into the next power of two and lock an unrelated
            // notification. Example: lockFlags 8 locked with 32 gives 40.
            lockFlags += idNotification;
            LogManager.debug(TAG, "lockNotification() - " + idNotification);
        }
    }

    /**
     * Shown at minimum priority on the basic channel once a sync has finished.
     */
    private void notifyLastSync(Context context) {
        IonToken token = TokenManager.getInstance().loadCurrentToken();
        IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();

        // Without a current token or company, the database name cannot be built, so no "last sync"
        // notification is shown.
        if (token == null || company == null) {
            LogManager.warn(TAG, "IonToken ou CurrentCompanyEntry não esta disponivel");
            return;
        }

        // The last-sync time is stored per database file name. The ".s3db" suffix must match the
        // key used where that time is saved.
        final String databaseFullName = (TokenManager.getInstance().buildDatabaseNameFromEntry(token, company) + ".s3db");

        // The stored millisecond timestamp is wrapped as a date-time for formatting.
        org.joda.time.base.AbstractInstant lastSinc = new org.joda.time.DateTime(AppPreferences.getLastSyncTimeMillis(context, databaseFullName));
        String formattedLastSync = TextFormatter.format(context, TextFormatter.FormatType.DateTime, lastSinc.toDate());

        LogManager.debug(TAG, "Notificar última sincronização em " + formattedLastSync);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, BASIC_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.ultima_sincronizacao) + " " + formattedLastSync)
                .setSmallIcon(R.drawable.ic_stat_file_cloud_done)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setColor(context.getResources().getColor(R.color.default_color_app));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // One fixed id, so each sync replaces the previous "last sync" notification.
        notificationManager.notify(ULTIMA_EXECUCAO_SINCRONIZACAO, builder.build());
    }

    /**
     * The notification tap opens the report view for the loaded request.
     */
    private void notifyReportProcessed(Context context, String requestId, String status) {
        ReportService reportService = new ReportService();
        CustomerReportRequest request = reportService.getReportRequest(requestId);
        // The service is disposed right after the lookup. Only the loaded request object is used
        // afterwards.
        reportService.dispose();

        // An unknown request id produces no notification.
        if (request == null) {
            return;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                CustomerResourceWebViewActivity_.intentBuilder(context).withReportRequest(request).get(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String text;

        // Only a finished report gets a tap action that opens it. A failed one has no content
        // intent and uses the error color.
        if (status.equals(REPORT_STATUS_FINISHED)) {
            text = "O relatório \"" + request.getDescription() + "\" está pronto";
        } else {
            text = "Houve algum problema no relatório \"" + request.getDescription() + "\". Tente novamente.";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALERTS_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.relatorio_processado))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(true)
                .setContentIntent(status.equals(REPORT_STATUS_FINISHED) ? pendingIntent : null)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(context.getResources().getColor(status.equals(REPORT_STATUS_FINISHED)
                        ? R.color.color_theme_clientes
                        : R.color.red_400));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The request id's hash is the notification id, so separate reports can be shown at the
        // same time. The same request always replaces its own notification.
        notificationManager.notify(requestId.hashCode(), builder.build());
    }

    /**
     * Null amounts are passed straight to the formatter. The caller supplies defaults of 0.
     */
    private void notifyTransferExecuted(Context context, String idTransacao, Double saldoAnterior, Double saldo, Double valorTransferido) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(context.getString(R.string.transferencia_realizada));

        // idTransacao must have at least 10 characters, because substring(0, 10) throws on shorter
        // strings. Only the first 10 are shown.
        inboxStyle.addLine(context.getString(R.string.transacao, idTransacao.substring(0, 10)));
        inboxStyle.addLine(context.getString(R.string.saldo_anterior, TextFormatter.format(context, TextFormatter.FormatType.Currency, saldoAnterior)));
        inboxStyle.addLine(context.getString(R.string.saldo_atual, TextFormatter.format(context, TextFormatter.FormatType.Currency, saldo)));
        inboxStyle.addLine(context.getString(R.string.valor_transferido, " " + TextFormatter.format(context, TextFormatter.FormatType.Currency, valorTransferido)));

        // Posted on the general alerts channel with a fixed id, replacing any earlier transfer
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALERTS_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.transferencia_realizada))
                .setContentText(context.getString(R.string.valor_transferido, " " + TextFormatter.format(context, TextFormatter.FormatType.Currency, valorTransferido)))
                .setSmallIcon(R.drawable.ic_stat_ion_vendas)
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(context.getResources().getColor(R.color.color_theme_clientes));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(PA3C_TRANSFER_EXECUTED_NOTIFICATION_ID, builder.build());
    }

    public void notifyRestError(Context context, RestAction action) {
        // action must not be null, because its ids are read for the log and the message.
        LogManager.debug(TAG, "Erro ao enviar requisicao:" + action.getActionID());

        String sMessage = "";

        int nNotificationId = REST_ERROR_NOTIFICATION_ID;
        int colorId = R.color.red_500;
        int iconId = R.drawable.ic_stat_error;
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // SEND_ORDER_BY_EMAIL commands get the email-specific text. Every other command gets the
        // generic request-error text.
        switch(action.getCommandID()) {
            case SEND_ORDER_BY_EMAIL:
                sMessage = context.getString(R.string.erro_enviar_pedido_email);
                break;

            default:
                sMessage = context.getString(R.string.erro_enviar_requisicao);
        }

        //
        // Atualiza o aspecto visual da mensagem
        //
        inboxStyle.setBigContentTitle(sMessage);

        //
        // Constrói a notificação
        //
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, ORDERS_CHANNEL_ID)
                .setContentTitle(sMessage)
                .setSmallIcon(iconId)
                .setAutoCancel(true)
                .setStyle(inboxStyle)
                .setColor(context.getResources().getColor(colorId));
        //
        // Exibe a notificação
        //
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(nNotificationId, notifyBuilder.build());
    }
}
