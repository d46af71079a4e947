/*
 * Runs process-wide startup and then serves as a static access point for the application instance,
 * context, session id and main-thread handler. attachBaseContext first builds the shared
 * preferences store and installs MultiDex. onCreate then sets the static fields and runs a fixed
 * sequence of setup steps, logging an exception when the sequence takes more than one whole
 * second. Many steps start their own worker thread, so onCreate returns before they finish and
 * they complete in no fixed order. isTestEnvironment gates several steps, and the public methods
 * launch other installed apps or the store, report battery and release data, or show a toast and
 * relaunch the startup screen.
 */
package br.com.fentanix.ionvendas;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.broadcast.DateChangedReceiver;
import br.com.fentanix.ionvendas.broadcast.TimeChangedReceiver;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaAplicacao;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipo;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipoValor;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.managers.broadcasts.receivers.ConnectivityChangeReceiver;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.catalog.broadcast.CatalogBridge;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.json.adapter.AceitaVendaFracaoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.CriticaResultAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.CriticaTipoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.MessageBoxAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.MessageStatusAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.OfertaDinamicaAplicacaoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.OfertaDinamicaTipoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.OfertaDinamicaTipoValorAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.StatusAutorizationDescAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.StatusPedidoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.TipoContatoAdapterFactory;
import br.com.fentanix.ionvendas.json.adapter.TipoEntregaAdapterFactory;
import br.com.fentanix.ionvendas.json.exclusion.GsonExclusionStrategy;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.BatteryMonitor;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.TrackerInitializer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.crypto.DeviceIdProvider;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.facebook.stetho.Stetho;
import com.github.anrwatchdog.ANRWatchDog;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Classe singleton que delega a maior parte da inicialização para métodos privados auxiliares
 */
public class IonApplication extends Application {

    /**
     * Set only by startLogUpload once the log module is initialized; it stays false while logs are
     * disabled, so a later call can still start them.
     */
    private boolean logsStarted;
    /**
     * Shared download queue built in initDownloader during onCreate; null before that.
     */
    private Fetch downloader;
    /**
     * Assigned on the worker thread started by initBatteryMonitor, so getBatteryLevel and
     * isBatteryAlertOn need that thread to have run first.
     */
    private BatteryMonitor batteryMonitor;
    /**
     * Holds whatever string a caller last passed to setStoredValue; nothing else in this class
     * reads or writes it.
     */
    private String storedValue;
    /**
     * Static, so setLocale applies the pt-BR override once per process.
     */
    private static boolean localeSet;
    /**
     * Main-looper handler created in onCreate and cleared in onTerminate; getMainHandler returns
     * null outside that span.
     */
    private static Handler mainHandler;

    /**
     * Singleton instance
     */
    private static IonApplication instance;
    /**
     * Contexto global
     */
    private static Context appContext;
    /**
     * Identificador único da sessão
     */
    private static String sessionId;


    /**
     * The listeners are registered off the main thread so onCreate is not blocked, and nothing
     * waits for this to finish.
     */
    private void startServices() {
        new Thread(() -> ServicesManager.getInstance().registerRealtimeListeners()).start();
    }

    /**
     * Gera o identificador único da sessão
     */
    private void generateSessionId() {
        // A new random UUID each time the process starts; onCreate calls this before
        // startLogUpload and reportSession because both read sessionId.
        sessionId = UUID.randomUUID().toString();
    }

    private void registerTimeReceiver() {

        // Manual clock changes and timezone changes go to the same TimeChangedReceiver, which is
        // registered on the application context and stays active for the process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(new TimeChangedReceiver(), intentFilter);

    }

    /**
     * Registra um handler que loga as exceções não tratadas
     */
    private void registerExceptionHandler() {

        // The handler is installed on a worker thread, so an exception thrown before that thread
        // runs reaches only the previous default handler.
        new Thread(() -> {

            if (isTestEnvironment())
                return;

            LogManager.info(IonApplication.class.getSimpleName(), "Registo de Handler para log de exceções nao tratadas");

            // The previous default handler is captured first so the new one can chain to it.
            Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

            Thread.setDefaultUncaughtExceptionHandler(
                    (paramThread, paramThrowable) -> {

                        // Logs the message plus the full stack trace, then delegates; without the
                        // delegation the previously installed handler would never run and the
                        // exception would stop at the log.
                        LogManager.error(paramThrowable, "Exceção não tratada: " + paramThrowable.getMessage() + Arrays.toString(paramThrowable.getStackTrace()));

                        if (oldHandler != null)
                            // Delega a exceção para o outro handler
                            oldHandler.uncaughtException(paramThread, paramThrowable);
                    }
            );

            LogManager.info(IonApplication.class.getSimpleName(), "Registro de Handler para log de exceções nao tratadas concluido");
        }).start();
    }

    /**
     * Seta uma flag para desabilitar requisições HTTP Keep-Alive.
     */
    private void disableHttpKeepAlive() {
        // The http.keepAlive system property makes Java's HttpURLConnection open a new connection
        // per request instead of reusing one, and it applies to the whole process.
        System.setProperty("http.keepAlive", "false");
    }

    private void initStetho() {

        new Thread(() -> {

            // Não inicializa o Stetho em ambiente de teste
            if (isTestEnvironment())
                return;

            // Stetho is set up only when the Chrome analysis developer preference is on, which
            // lets Chrome DevTools inspect the app.
            if (DeveloperPrefs.isChromeAnalysisEnabled(IonApplication.this))
                Stetho.initializeWithDefaults(IonApplication.this);

        }).start();

    }

    /**
     * Verifica se um package está instalado no aparelho
     *
     * @param packageName Package que será verificado
     * @return Resultado booleano
     */
    public static boolean isPackageInstalled(String packageName) {
        // Goes through getInstance, so this works only after onCreate has assigned the instance.
        PackageManager packageManager = IonApplication.getInstance().getApplicationContext().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false; the flag 0 asks for no extra package details.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Atualiza as configurações do sistema
     */
    public static void refreshConfigurations() {

        // Atualiza as permissões
        PermissionsManager.getInstance().loadPermissions();

        // Atualiza as configurações de UI
        UiConfig.getInstance().refresh();

        // Atualiza as configurações globais
        GlobalConfig.getInstance().refresh();

        // Carrega as configurações do pedido
        ConfigurationManager.getInstance().refreshPedidoConfigurations();

        // Dados da sessão
        SessionManager.getInstance().loadSessionData();
        // Every refresh runs on the caller's thread, one after another, so the call blocks until
        // the recommender state is refreshed too.
        SessionManager.getInstance().refreshSessionData();

        // Atualiza o recomendador de produtos
        RecommendationManager.refreshState();

    }

    /**
     * Retorna o contexto global da aplicação
     *
     * @return Contexto global da aplicação
     */
    public static Context getAppContext() {
        // Null until onCreate assigns it; it holds the application context, not an Activity, so it
        // does not keep any screen alive.
        return appContext;
    }

    private void sendAppStartedBroadcast() {

        // The broadcast is sent from a worker thread.
        new Thread(() -> {

            // Não envia o broadcast em ambiente de teste
            if (isTestEnvironment())
                return;

            // Manda broadcast avisando que o app foi iniciado
            Intent appStartBroadCast = new Intent();
            // Custom action with no component or package set, so any receiver registered for this
            // action can get it.
            appStartBroadCast.setAction("br.com.fentanix.ionvendas.APP_STARTED");
            sendBroadcast(appStartBroadCast);

        }).start();

    }

    /**
     * Vibra o aparelho caso tenha vibrador
     *
     * @param milliseconds Tempo de duração da vibração em milissegundos
     */
    public static void vibrate(int milliseconds) {

        // getSystemService can return null when the service is absent, hence the check; the int
        // duration is widened to long for vibrate.
        Vibrator vibrador = (Vibrator) IonApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrador != null)
            vibrador.vibrate(milliseconds);
    }

    /**
     * Retorna a instancia do singleton da IonApplication
     *
     * @return Instancia do singleton
     */
    public static IonApplication getInstance() {
        // Null until onCreate runs; every static helper here that calls it shares that
        // precondition.
        return instance;
    }

    /**
     * Retorna o identificador único da sessão
     *
     * @return UUID representando a sessão
     */
    public static String getSessionId() {
        // Null before onCreate; after that it is the UUID from generateSessionId, constant for the
        // process.
        return sessionId;
    }

    /**
     * Inicializa o serviço que gerencia possíveis travamentos (ANRs)
     */
    private void startAnrWatchdog() {

        // Checked on the calling thread, so in a test environment no watchdog thread is created at
        // all.
        if (isTestEnvironment())
            return;

        // ANRWatchDog is itself a Thread. The outer thread only builds and starts it, and its
        // listener spawns yet another thread to collect stacks so the watchdog is not held up.
        new Thread(() -> new ANRWatchDog()

                .setReportThreadNamePrefix("NIMBUS_APP:")
                .setReportMainThreadOnly()
                .setIgnoreDebugger(false)
                .setANRListener(error -> new Thread(() -> {

                    // Takes a snapshot of every live thread's stack, but only the thread named
                    // "main" is written out, one tab-indented frame per line, as a single
                    // ErrorLogger message.
                    for (Map.Entry<Thread, StackTraceElement[]> stackTrace : Thread.getAllStackTraces().entrySet()) {

                        Thread thread = stackTrace.getKey();
                        StackTraceElement[] stackTraceElement = stackTrace.getValue();

                        if (thread.getName().equals("main")) {

                            StringWriter stringWriter = new StringWriter();
                            PrintWriter printWriter = new PrintWriter(stringWriter);
                            printWriter.println("ANR detected in thread: " + thread.getName());

                            for (StackTraceElement element : stackTraceElement) {
                                printWriter.println("\t" + element.toString());
                            }

                            printWriter.flush();

                            ErrorLogger.logMessage(stringWriter.toString());
                        }

                    }

                }).start())

                .start()).start();

    }

    /**
     * Inicia o monitor da bateria
     */
    private void initBatteryMonitor() {

        new Thread(() -> {

            // The monitor is created here rather than in onCreate, so the field is written from
            // this worker thread.
            batteryMonitor = new BatteryMonitor();

            // Ativa a preferência do tema de alerta de bateria quando o nível passa de 15
            batteryMonitor.setListener((batteryLevel, isCharging) -> {

                // Only a lower bound is checked: a reading of 16 stores true, while 15 or below
                // leaves the stored value as it was.
                if (batteryLevel > 15)
                    com.pixplicity.easyprefs.library.Prefs.putBoolean("battery_alert_theme", true);

            });

            batteryMonitor.register(IonApplication.this);

        }).start();

    }

    private void startSync() {

        // The catalog bridge is registered on a worker thread.
        new Thread(() -> {
            CatalogBridge.getInstance().register();
        }).start();

    }

    private void initMonitoring() {

        // Runs synchronously in onCreate before any step that starts a worker thread, so the WAL
        // and lock settings are in place first.
        app.database.ConnectionPool.enableWal();

        // Connection tracking and the exclusive lock both follow isTestEnvironment, so they are on
        // only when a test environment is detected.
        app.database.ConnectionTracker.getInstance().setEnabled(isTestEnvironment());

        app.database.ConnectionPool.setExclusiveLock(isTestEnvironment());
    }

    /**
     * Inicializa listener para quando a conectividade com a rede de dados muda
     */
    private void registerConnectivityReceiver() {

        IntentFilter connReceiverIntentFilter = new IntentFilter();
        connReceiverIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is registered at runtime here, and the receiver lives as long as the
        // application context.
        registerReceiver(new ConnectivityChangeReceiver(), connReceiverIntentFilter);
    }

    /**
     * Inicia módulo para o relatório de sessão
     */
    private void reportSession() {

        // sessionId is read inside the thread, and generateSessionId has already set it earlier in
        // onCreate.
        new Thread(() -> ErrorLogger.startSession(sessionId)).start();

    }

    /**
     * Inicia o verificador de atualizações do aplicativo
     */
    private void initUpdateChecker() {

        // Skipped in test environments, so the crash-screen library keeps its default
        // configuration there.
        if (isTestEnvironment())
            return;

        // Automatic checking is turned off before apply() is called on the checker.
        cat.ereza.customactivityoncrash.config.CaocConfig.Builder updateChecker = cat.ereza.customactivityoncrash.config.CaocConfig.Builder.create();
        // Configures the crash-screen library so its error screen hides error details; apply()
        // then installs this configuration.
        updateChecker.showErrorDetails(false);
        updateChecker.apply();
    }

    private void registerDateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only date changes reach DateChangedReceiver; clock and timezone changes are handled by
        // registerTimeReceiver.
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(new DateChangedReceiver(), intentFilter);
    }

    private void initDownloader() {
        // A concurrent limit of 1 makes downloads run one at a time, so further requests wait in
        // the queue.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(1)
                .build();

        downloader = Fetch.Impl.getInstance(fetchConfiguration);
    }

    private void migrateConfiguration() {

        // Defaults to false when the key was never written, so a fresh install skips tracker
        // initialization.
        boolean newConfigurationSystemUsed = com.pixplicity.easyprefs.library.Prefs.getBoolean("newConfigurationSystemUsed", false);

        // Inicializa o tracker caso o novo sistema de configuração já tenha sido usado
        if (newConfigurationSystemUsed)
            TrackerInitializer.initTracker();
    }

    /**
     * Registra os objetos de serialização / desserialização
     */
    private void registerSerializers() {
        new Thread(() -> {
            // All registrations sit in one try block, so if any call throws, the adapters after it
            // are not registered and the exception only reaches ErrorLogger.
            try {

                LogManager.info(IonApplication.class.getSimpleName(), "Registro de objetos de serializacao / desserializacao");

                GsonHelper gsonHelper = GsonHelper.getInstance();

                gsonHelper.addSerializationExclusion(Pedido.class, new GsonExclusionStrategy());

                // Adaptadores da Crítica
                gsonHelper.addTypeAdapterFactory(Critica.CriticaTipo.class, new CriticaTipoAdapterFactory());
                gsonHelper.addTypeAdapterFactory(Critica.CriticaResult.class, new CriticaResultAdapterFactory());

                // Adaptadores do Pedido
                gsonHelper.addTypeAdapterFactory(Pedido.StatusPedido.class, new StatusPedidoAdapterFactory());

                // Adaptadores da Mensagem
                gsonHelper.addTypeAdapterFactory(Message.MessageBox.class, new MessageBoxAdapterFactory());
                gsonHelper.addTypeAdapterFactory(Message.MessageStatus.class, new MessageStatusAdapterFactory());

                // Adaptadores do Contato
                gsonHelper.addTypeAdapterFactory(ClienteContato.TipoContato.class, new TipoContatoAdapterFactory());

                // Adaptadores da TipoEntrega
                gsonHelper.addTypeAdapterFactory(TipoEntrega.class, new TipoEntregaAdapterFactory());

                // Adaptadores de Autorização de Desconto
                gsonHelper.addTypeAdapterFactory(OrderAuthorizationDescItem.StatusAutorizationDesc.class, new StatusAutorizationDescAdapterFactory());

                // Adaptadores das Ofertas Dinâmicas
                gsonHelper.addTypeAdapterFactory(OfertaDinamicaTipo.class, new OfertaDinamicaTipoAdapterFactory());
                gsonHelper.addTypeAdapterFactory(OfertaDinamicaTipoValor.class, new OfertaDinamicaTipoValorAdapterFactory());
                gsonHelper.addTypeAdapterFactory(OfertaDinamicaAplicacao.class, new OfertaDinamicaAplicacaoAdapterFactory());

                // Adaptadores do pedido item
                gsonHelper.addTypeAdapterFactory(PedidoItem.AceitaVendaFracao.class, new AceitaVendaFracaoAdapterFactory());

                LogManager.info(IonApplication.class.getSimpleName(), "Registro de objetos de serializacao / desserializacao concluido");
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }).start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the context is attached before Prefs and isTestEnvironment use it.
        super.attachBaseContext(base);

        // Configura as preferências
        com.pixplicity.easyprefs.library.Prefs.Builder prefsBuilder = new com.pixplicity.easyprefs.library.Prefs.Builder();
        // Preferences are built here, before onCreate, because steps such as migrateConfiguration
        // read Prefs; they use the default shared preferences file in private mode.
        prefsBuilder.setContext(base);
        prefsBuilder.setMode(Context.MODE_PRIVATE);
        prefsBuilder.setUseDefaultSharedPreference(true);
        prefsBuilder.build();

        // Não inicia o multidex em ambiente de teste
        if (!isTestEnvironment())
            MultiDex.install(this);
    }

    private void initLeakCanary() {

        // LeakCanary installs only when the developer preference is on and it is not installed yet.
        if (DeveloperPrefs.isLeakCanaryEnabled(IonApplication.this))
            if (!leakcanary.AppWatcher.INSTANCE.isInstalled())
                leakcanary.AppWatcher.INSTANCE.manualInstall(this);
    }

    private void setLocale() {

        // The static flag turns repeat calls within the process into no-ops.
        if (!localeSet) {
            // Substituindo configuração de Locale para PT BR em todos os aparelhos
            Locale locale = new Locale("pt", "BR");
            // Both the JVM default locale and the resources configuration are set, so
            // default-locale formatting, such as getReleaseDateText, and resource lookup both use
            // pt-BR.
            Locale.setDefault(locale);
            android.content.res.Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            localeSet = true;
        }
    }

    /**
     * Inicializa o módulo de logs
     */
    public void startLogUpload() {
        new Thread(() -> {
            // Desabilitado para ambiente de teste local
            if (IonApplication.this.isTestEnvironment())
                return;

            // The guard and the flag make repeat calls initialize once; when both GlobalConfig and
            // the developer preference leave logs off, nothing happens and a later call checks
            // again.
            if (!areLogsStarted()) {
                if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS) || DeveloperPrefs.isLogsEnabled(IonApplication.this)) {
                    Logger.debug(IonApplication.class.getSimpleName(), "Iniciando módulo de analise de logs");
                    LogManager logManager = LogManager.getInstance();
                    // App name, device type, device id and session id identify this log stream, so
                    // sessionId must already be generated.
                    logManager.initialize(
                            IonApplication.this,
                            "NimbusApp",
                            "SmartDevice",
                            DeviceIdProvider.getId(IonApplication.this).toString(),
                            IonApplication.sessionId
                    );

                    // Each log event is forwarded to ErrorLogger as its message text only; the
                    // type, tag and exception are not passed on.
                    logManager.setOnLogListener((logType, tag, exception, message) -> ErrorLogger.logMessage(message));

                    logsStarted = true;
                }
            }
        }).start();
    }

    public boolean isUpdaterInstalled() {
        return isPackageInstalled("br.com.fentanix.ionvendas.atualizador");
    }

    public boolean isBatteryAlertOn() {
        return batteryMonitor.isCharging();
    }

    public boolean isCatalogInstalled() {
        return isPackageInstalled("br.com.fentanix.ioncatalogo");
    }

    public boolean areLogsStarted() {
        return logsStarted;
    }

    public boolean isTestEnvironment() {
        // Either literal build fingerprint, or the UI-testing developer preference, marks a test
        // environment.
        return Build.FINGERPRINT.equals("robolectric") || Build.FINGERPRINT.equals("unknown") || DeveloperPrefs.isTestingUi(this);
    }

    public boolean isTeamViewerInstalled() {
        return isPackageInstalled("com.teamviewer.quicksupport.market");
    }

    public void openUpdater() {

        // Checking installation first lets a missing package return quietly instead of reaching
        // startActivity.
        if (!isPackageInstalled("br.com.fentanix.ionvendas.atualizador"))
            return;

        try {
            Intent intent = IonApplication.this.getPackageManager().getLaunchIntentForPackage("br.com.fentanix.ionvendas.atualizador");
            // Any exception raised while launching is logged instead of thrown to the caller.
            IonApplication.this.startActivity(intent);
        } catch (Exception erro) {
            Logger.error("NIMBUS_APP", "Erro ao tentar abrir o atualizador do Nimbus App");
            ErrorLogger.logException(erro);
        }

    }

    public void openCatalog() {

        if (!isPackageInstalled("br.com.fentanix.ioncatalogo"))
            return;

        try {
            Intent intent = IonApplication.this.getPackageManager().getLaunchIntentForPackage("br.com.fentanix.ioncatalogo");
            IonApplication.this.startActivity(intent);
        } catch (Exception erro) {
            Logger.error("NIMBUS_APP", "Erro ao tentar abrir o Nimbus Vitrine");
            ErrorLogger.logException(erro);
        }
    }

    public void openTeamViewer() {
        if (!isPackageInstalled("com.teamviewer.quicksupport.market"))
            return;

        try {
            Intent intent = IonApplication.this.getPackageManager().getLaunchIntentForPackage("com.teamviewer.quicksupport.market");
            IonApplication.this.startActivity(intent);
        } catch (Exception erro) {
            Logger.error("NIMBUS_APP", "Erro ao tentar abrir o TV QuickSupport");
            ErrorLogger.logException(erro);
        }
    }

    public float getBatteryLevel() {
        return batteryMonitor.getLevel();
    }

    public Date getReleaseDate() {
        return ReleaseInfo.releaseDate;
    }

    public void openStore(String packageName) {
        try {
            // Tries the market: scheme first; if no activity handles it, the
            // ActivityNotFoundException leads to the web URL. NEW_TASK is needed because the
            // launch comes from the application context, not an Activity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public String getReleaseDateText() {
        // A null date gives null text; otherwise the date uses the default locale's short
        // date-time pattern.
        return getReleaseDate() == null ? null : SimpleDateFormat.getInstance().format(getReleaseDate());
    }

    public void showMessageAndStartStartup(String message) {
        // The Runnable runs about one second later on the main thread, so callers can be on any
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (message != null)
                Toast.makeText(IonApplication.this, message, Toast.LENGTH_LONG).show();

            // NEW_TASK is needed because the startup screen is launched from the application
            // context.
            StartupActivity_.intentBuilder(IonApplication.this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        }, 1000);
    }

    public Fetch getDownloader() {
        return downloader;
    }

    public String getStoredValue() {
        return storedValue;
    }

    public void setStoredValue(String storedValue) {
        this.storedValue = storedValue;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public String getMetaData(String name) {
        try {
            // GET_META_DATA is needed for metaData to be filled in; NameNotFoundException for the
            // app's own package becomes null.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            Bundle aBundle = applicationInfo.metaData;
            return aBundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        String timerName = IonApplication.class.getName() + "_OnCreate";
        MeasureTimer.getInstance().start(timerName);

        // The static accessors are set before any other step, because later steps and their
        // threads use getInstance, getAppContext or the handler.
        instance = this;
        appContext = this.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        initDownloader();

        // Generated before startLogUpload and reportSession, which both read sessionId.
        generateSessionId();

        initMonitoring();

        // Loads Joda-Time's Android timezone data before later code creates Joda dates.
        net.danlew.android.joda.JodaTimeAndroid.init(this);

        startLogUpload();

        initLeakCanary();

        setLocale();

        disableHttpKeepAlive();

        registerConnectivityReceiver();

        registerDateReceiver();

        registerTimeReceiver();

        initBatteryMonitor();

        startAnrWatchdog();

        reportSession();

        initUpdateChecker();

        NotificationsManager.init();

        migrateConfiguration();

        registerExceptionHandler();

        registerSerializers();

        startServices();

        initStetho();

        startSync();

        sendAppStartedBroadcast();

        // Integer division truncates the measured time: 1999 gives 1 and is not reported, while
        // 2000 gives 2 and is logged as an exception.
        long onCreateElapsedTime = MeasureTimer.getInstance().endMeasure(timerName) / 1000;

        if (onCreateElapsedTime > 1)
            ErrorLogger.logException(new Exception(timerName + " levou " + onCreateElapsedTime + " segundos para ser executada"));
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on devices the
        // handler is not cleared and the UI-testing flag is not reset here.
        mainHandler = null;

        // Sets the testing mode to false
        DeveloperPrefs.setTestingUi(this, false);

        super.onTerminate();
    }
}
