package br.com.fentanix.ionvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.api.join.JoinService;
import br.com.fentanix.ionvendas.auth.AuthManager;
import br.com.fentanix.ionvendas.auth.AuthManagerV3;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import app.database.ConnectionPool;
import app.events.broadcast.BroadcastManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.services.communication.jobs.BackgroundProcess;
import br.com.fentanix.ionvendas.services.communication.jobs.BehaviorSyncJob;
import br.com.fentanix.ionvendas.services.communication.jobs.ClientSyncJob;
import br.com.fentanix.ionvendas.services.communication.jobs.MessageProcess;
import br.com.fentanix.ionvendas.services.communication.jobs.OrdersProcess;
import br.com.fentanix.ionvendas.services.communication.jobs.ResourceProcessor;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationTask;
import br.com.fentanix.ionvendas.webapi.models.join.AssignDeviceModel;
import br.com.fentanix.ionvendas.webapi.models.join.DeviceToken;
import br.com.fentanix.libraries.ionutilities.crypto.DeviceIdProvider;

import backend.BackendServer;
import backend.CompanyData;
import backend.Seed;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The state a user has after activation and login (StartPathTest walks it through the screens): the server
 * stand-in runs on free ports of 127.0.0.1, the device joins with the code, its company database (built by the
 * stand-in from the schema and seed) is installed as the download would, and the user logs in on LoginActivity
 * and reaches the home screen. Tests then play Android's part: {@link #next} creates the activity the app
 * started, {@link #opened} checks its layout and fragments are there.
 */
public class SignedIn
{
    private static final String CODE = "123456789";
    private static final String PASSWORD = "1234";

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> screens = new HashMap<>();
    private static BackendServer backend;
    private static int port;
    private static int realtimePort;
    private int startId;

    /** Starts the stand-in (once), joins, installs the database and logs in; returns the home screen. */
    public VisaoGeralActivity_ home() throws Exception {
        // A new process starts on the home item of the drawer and with no tokens in memory; these fields are static,
        // so an earlier test's values would stay (tokens of another server: 401 -> LoginApiActivity).
        newProcess();
        Seed seed = Seed.read(new File("stubs/backend/seed.json"));
        File schema = new File("src/main/assets/SQL/System/CompanyDatabase/CreateDatabase.sql");
        if (backend == null) {
            // One stand-in for all the tests of the JVM, started by the first.
            port = freePort();
            do {
                realtimePort = freePort();
            } while (realtimePort == port);
            backend = new BackendServer(Long.parseLong(CODE), seed, schema, Files.createTempDirectory("backend").toFile(), realtimePort);
            backend.start(port);
            Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        }

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        shadowOf(app).grantPermissions(AppConfig.getRequiredPermissions());
        app.getSharedPreferences("dev_prefs", Context.MODE_PRIVATE).edit()
                .putString("DEV_SERVICES_BASE_URL", "http://127.0.0.1:" + port)
                .putString("DEV_REALTIME_BASE_URL", "http://127.0.0.1:" + realtimePort)
                .putString("DEV_REPORT_VIWER_URL", "http://127.0.0.1:" + port + "/reportviewer/")
                .commit();
        DeveloperState.getInstance().setEnabled(true);

        // Activation as CompanyAdmissionActivity.validateToken does it, then the install of the first download.
        String deviceID = DeviceIdProvider.getId(app).toString();
        AssignDeviceModel model = new AssignDeviceModel();
        model.setTokenID(Integer.parseInt(CODE));
        model.setDeviceID(deviceID);
        DeviceToken token = RetrofitClient.execute(new RetrofitClient.ApiClientBuilder().build().create(JoinService.class).assignDevice(model), 3);
        TokenManager.getInstance().saveDeviceToken(token);
        String name = TokenManager.getInstance().buildDatabaseNameFromToken(token) + ".s3db";
        File download = Files.createTempDirectory("download").toFile();
        new CompanyData(Files.createTempDirectory("company").toFile(), schema, seed)
                .buildDataFile(new File(download, "full.ion"), 0, seed.user, deviceID);
        TokenManager.getInstance().installDatabase(app, name, download.getPath(), "full.ion");
        AppPreferences.setLastSyncTimeMillis(app, name, System.currentTimeMillis());
        AppPreferences.setLastSyncTimeUtcMillis(app, name, System.currentTimeMillis());
        AppPreferences.setLastSyncElapseRealtimeMillis(app, name, android.os.SystemClock.elapsedRealtime());
        return login();
    }

    /** Logs in on LoginActivity with the device and database already there (as after a restart); returns the home screen. */
    public VisaoGeralActivity_ login() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        waitFor(() -> ((android.widget.Spinner) login.findViewById(R.id.spinnerCompanies)).getCount() > 0 ? Boolean.TRUE : null, 30);
        EditText password = login.findViewById(R.id.editTextPwd);
        password.setText(PASSWORD);
        login.findViewById(R.id.buttonEnter).performClick();
        VisaoGeralActivity_ home = next(VisaoGeralActivity_.class);
        // A user's first tap comes after home has settled: its check for an order to resume (250 ms after it shows, on the
        // app's background executor) has run, so it can't take an order begun at once for one to resume.
        settled();
        return home;
    }

    /** Waits for the work the app queued on its background executor (its @Background methods) to end. */
    public void settled() throws Exception {
        java.util.concurrent.ThreadPoolExecutor background = (java.util.concurrent.ThreadPoolExecutor) org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR;
        waitFor(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty() ? Boolean.TRUE : null, 30);
    }

    /** The app's own connection to the company database that it has open. */
    public static android.database.sqlite.SQLiteDatabase companyDatabase() {
        return new app.database.DatabaseHelper(TokenManager.getInstance().getCurrentDbPath()).getConnection();
    }

    /** A company parameter of every branch ('99') on the device, as the stand-in syncs them. */
    public static void companySetting(int id, String name, String value, String type) {
        companyDatabase().execSQL("INSERT INTO IONV_CONFIGURACOES (CONFIG_ID, CODFILIAL, CONFIG_NAME, CONFIG_VALUE, config_type, sync, inherit) "
                + "VALUES (?, '99', ?, ?, ?, 'S', 'S')", new Object[]{id, name, value, type});
    }

    /** Waits for the app to start an activity and returns its intent, left to be created; the system's permission request, which the app makes, is passed over. */
    public Intent started() throws Exception {
        return waitFor(() -> {
            Intent started = shadowOf(app).peekNextStartedActivity();
            if (started != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                shadowOf(app).getNextStartedActivity();
                return null;
            }
            return started;
        }, 30);
    }

    /** Waits for the app to start an activity, checks it is the expected one and creates it as the system would. */
    public <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = started();
        shadowOf(app).getNextStartedActivity();
        assertNotNull(intent.toString(), intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        T activity = controller.get();
        screens.put(activity, controller);
        idle();
        return activity;
    }

    /** The screens the user has left (covered or finished) are paused and stopped, the finished ones destroyed, as the system does. */
    public void left(Activity... activities) throws Exception {
        for (Activity activity : activities) {
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = screens.remove(activity).pause().stop();
            if (activity.isFinishing()) {
                controller.destroy();
            }
        }
        idle();
    }

    /** The screen the one it started covers is paused, as the system does; it stays to be come back to. */
    public void covered(br.com.fentanix.ionvendas.activity.base.BaseActivityRoot activity) throws Exception {
        if (!activity.isPaused()) {
            screens.get(activity).pause();
        }
    }

    /** The screen is turned: the system saves its state, destroys it and creates it anew from that state, as it was; returns the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T turned(T activity) throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = screens.remove(activity);
        controller.recreate();
        T recreated = (T) controller.get();
        screens.put(recreated, controller);
        idle();
        return recreated;
    }

    /** The screen is up: not finishing, its layout's views are there, every fragment it holds is attached with its view. */
    public static <T extends Activity> T opened(T activity, int... viewIds) {
        assertFalse(activity + " terminou", activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue("layout de " + activity, content.getChildCount() > 0);
        for (int id : viewIds) {
            assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        }
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                assertTrue(fragment + " anexado", fragment.isAdded());
            }
        }
        return activity;
    }

    /** The first view of that class in the tree under view, or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        return find(view, type, any -> true);
    }

    /** The first view of that class in the tree under view that passes the test, or null. */
    public static <V extends View> V find(View view, Class<V> type, java.util.function.Predicate<V> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of the screen with that class is attached and shows its view. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertTrue(fragment.isAdded());
                assertNotNull(fragment + " sem view", fragment.getView());
                return type.cast(fragment);
            }
        }
        fail("sem " + type.getSimpleName() + " em " + activity + ": " + activity.getSupportFragmentManager().getFragments());
        return null;
    }

    /** Clicks the drawer item with that title. */
    public void drawer(Activity activity, int titleRes) throws Exception {
        ViewGroup items = activity.findViewById(R.id.navdrawer_items_list);
        String title = activity.getString(titleRes);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView text = items.getChildAt(i).findViewById(R.id.textViewTitle);
            if (text != null && title.contentEquals(text.getText())) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("sem item " + title + " no menu lateral");
    }

    /** Waits for the list to show rows and clicks the first row whose item passes the test, as a tap on it does. */
    public void clickRow(android.widget.AbsListView list, java.util.function.Predicate<Object> which) throws Exception {
        View row = row(list, which);
        int position = list.getPositionForView(row);
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        idle();
    }

    /** Waits for the list to hold an item that passes the test, scrolls to it and returns its row's view. */
    public View row(android.widget.AbsListView list, java.util.function.Predicate<Object> which) throws Exception {
        int position = waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (which.test(list.getAdapter().getItem(i))) {
                    return i;
                }
            }
            return null;
        }, 30);
        list.setSelection(position);
        return waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()), 10);
    }

    /** The client picker of the seed's company, which runs its visits by route, lists today's visits: taps the client's. */
    public void pickVisit(FragmentActivity picker, int codcli) throws Exception {
        android.widget.ListView list = fragment(picker, br.com.fentanix.ionvendas.cliente.carteira.RoteiroClientesFragment.class).getView().findViewById(R.id.listView);
        row(list, item -> item != null && ((br.com.fentanix.ionvendas.entity.VendedorCompromisso) item).getCodcli() == codcli)
                .findViewById(R.id.imageRoteiroStatus).performClick();
        idle();
    }

    /** Taps the preference with that key in the screen's list. */
    @SuppressWarnings("deprecation")
    public void clickPreference(android.preference.PreferenceActivity activity, String key) throws Exception {
        android.widget.ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof android.preference.Preference && key.equals(((android.preference.Preference) adapter.getItem(i)).getKey())) {
                activity.getListView().performItemClick(adapter.getView(i, null, activity.getListView()), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("sem preferência " + key);
    }

    public void click(Activity activity, int viewId) throws Exception {
        View view = waitFor(() -> activity.findViewById(viewId), 30);
        assertTrue(view.performClick());
        idle();
    }

    /** Selects the options-menu item as the action bar does. */
    public void menu(Activity activity, int itemId) throws Exception {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** Runs the main looper (advancing its clock) and the started services until the value is there. */
    public <T> T waitFor(Callable<T> value, int seconds) throws Exception {
        // The seconds a job takes here; a loaded build machine runs several times slower, so the limit is three times that.
        long end = System.currentTimeMillis() + seconds * 3000L;
        while (true) {
            idle();
            T found = value.call();
            if (found != null) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                fail("tempo esgotado; toast: " + ShadowToast.getTextOfLatestToast() + ", atividade iniciada: " + shadowOf(app).peekNextStartedActivity());
            }
            Thread.sleep(20);
        }
    }

    /** Draws the screen for a second, as the display does (the pager ends a page change or a jump when drawn). */
    public void frames(Activity screen) throws Exception {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 760, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            idle();
            screen.getWindow().getDecorView().draw(canvas);
        }
        idle();
    }

    /** A finger's tap at the middle of the view, given to its window, which hands it to what is drawn there. */
    public void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public void idle() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            } else {
                controller.withIntent(intent);
            }
            controller.startCommand(0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Static state that a new process would not hold: the earlier test's drawer item, tokens, company, connections and client. */
    public static void newProcess() throws Exception {
        // The host plays a device: under Robolectric's own fingerprint the app takes itself for a test run
        // (IonApplication.isTestEnvironment) and drops every queued server action. Crash reporting (Firebase, a Google
        // service not to be had here) stays as the app decided it at its start, on its own thread, before this: that
        // thread is awaited, also while it is started but has not yet run (an unnamed thread with no frames).
        for (int i = 0; i < 500 && Thread.getAllStackTraces().entrySet().stream()
                .anyMatch(thread -> java.util.Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getMethodName().contains("reportSession"))
                        || thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")); i++) {
            Thread.sleep(10);
        }
        // The broadcast manager is the process's: an earlier test's Application registered its realtime listener on it
        // too (IonApplication.startServices, on its own thread).
        // A new process holds only its own Application's listener; the notifications registered with the old manager.
        for (int i = 0; i < 500 && Thread.getAllStackTraces().values().stream()
                .anyMatch(stack -> java.util.Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("registerRealtimeListeners"))); i++) {
            Thread.sleep(10);
        }
        setStatic(BroadcastManager.class, "instance", null);
        // Its event proxy sends with the Application it was made with (an earlier test's, whose preferences are gone).
        setStatic(br.com.fentanix.ionvendas.broadcast2.BroadcastHelper.class, "instance", null);
        setStatic(br.com.fentanix.ionvendas.notification.NotificationsManager.class, "instance", null);
        br.com.fentanix.ionvendas.managers.services.ServicesManager.getInstance().registerRealtimeListeners();
        org.robolectric.shadows.ShadowBuild.setFingerprint("samsung/a52qnsxx/a52q:14/UP1A.231005.007/A525FXXU6HXA1:user/release-keys");
        // A sync job of the earlier test may still run on its own thread, on the connections closed below: it ends first.
        for (Class<?> job : new Class<?>[] {ClientSyncJob.class, OrdersProcess.class, BehaviorSyncJob.class, ResourceProcessor.class, MessageProcess.class}) {
            java.lang.reflect.Field field = job.getDeclaredField("instance");
            field.setAccessible(true);
            BackgroundProcess process = (BackgroundProcess) field.get(null);
            for (int i = 0; process != null && process.isRunning() && i < 300; i++) {
                Thread.sleep(100);
            }
            // A new process starts with no job (one whose end failed on the earlier test's gone Application stays "running").
            field.set(null, null);
        }
        // So may a run of its SynchronizationService (that service's executor, which no test destroys).
        for (int i = 0; i < 300 && syncRunning(); i++) {
            Thread.sleep(100);
        }
        setStatic(BaseDrawerActivity.class, "currentDrawerId", 0);
        // The theme an earlier test turned on, and the colours read under it, stay in ThemeHelper: a new process starts light.
        setStatic(br.com.fentanix.ionvendas.preferences.ThemeHelper.class, "currentTheme", br.com.fentanix.ionvendas.preferences.ThemeHelper.ThemeMode.LIGHT);
        setStatic(br.com.fentanix.ionvendas.preferences.ThemeHelper.class, "attrColorCache", new HashMap<Integer, Integer>());
        setStatic(AuthManager.class, "instance", null);
        setStatic(AuthManagerV3.class, "instance", null);
        setStatic(TokenManager.class, "instance", null);
        // The client of the client-details pages is static (ClienteBaseFragment): an earlier test's client stays.
        setStatic(br.com.fentanix.ionvendas.client.detail.ClienteBaseFragment.class, "cliente", null);
        setStatic(br.com.fentanix.ionvendas.client.detail.ClienteBaseFragment.class, "fieldValidations", null);
        // The order manager holds the order an earlier test loaded (its temp tables go with the connection).
        setStatic(br.com.fentanix.ionvendas.service.PrintServiceProvider.class, "instance", null);
        // The item and campaign managers hold the item or campaign an earlier test loaded.
        setStatic(br.com.fentanix.ionvendas.service.SessionServiceProvider.class, "instance", null);
        setStatic(br.com.fentanix.ionvendas.service.SecondaryServiceProvider.class, "instance", null);
        // The client an earlier test left in the registration form (its manager then refuses a new one).
        setStatic(br.com.fentanix.ionvendas.clients.ClienteManager.class, "_instance", null);
        // The message being written by an earlier test (the message manager then refuses a new one).
        setStatic(br.com.fentanix.ionvendas.messages.MessagesManager.class, "instance", null);
        // Play services keep, for the whole process, the package manager of the first Application they saw (Wrappers)
        // and the manifest values read through it (the services' version): an earlier test's is gone, and what it
        // answered says the manifest lacks that version.
        setStatic(com.google.android.gms.common.wrappers.Wrappers.class, com.google.android.gms.common.wrappers.Wrappers.class, new com.google.android.gms.common.wrappers.Wrappers());
        setStatic(Class.forName("com.google.android.gms.common.internal.zzag"), boolean.class, false);
        ConnectionPool.closeAll();
        // The realtime socket of the earlier test (still "connected" to its stand-in, its events sent to that Application).
        RealtimeServiceManager.getInstance().disconnect();
        setStatic(RealtimeServiceManager.class, "instance", null);
    }

    /** Waits for the sync that the app runs on its SynchronizationService's executor to end (its realtime events come on the main thread). */
    public void synced() throws Exception {
        waitFor(() -> syncRunning() ? null : Boolean.TRUE, 60);
    }

    public static boolean syncRunning() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SynchronizationTask.class.getName())));
    }

    private static void setStatic(Class<?> type, Class<?> fieldType, Object value) throws Exception {
        for (java.lang.reflect.Field field : type.getDeclaredFields()) {
            if (field.getType() == fieldType && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, value);
            }
        }
    }

    /** What the stand-in kept of the device's sends (its tables orders, clients, messages, received ...), as its operator reads it. */
    public static com.google.gson.JsonObject received() throws Exception {
        return operator("GET", "received", null);
    }

    /** The rows the stand-in kept for that method and path (its RECEIVED table). */
    public static java.util.List<com.google.gson.JsonObject> received(String method, String path) throws Exception {
        java.util.List<com.google.gson.JsonObject> rows = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement row : received().getAsJsonArray("received")) {
            if (method.equals(row.getAsJsonObject().get("METHOD").getAsString()) && path.equals(row.getAsJsonObject().get("PATH").getAsString())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Draws the dialog into target/shots/NAME.png, to be looked at. */
    public void shot(android.app.Dialog dialog, String name) throws Exception {
        shot(dialog.getWindow().getDecorView(), name);
    }

    /** Draws the screen into target/shots/NAME.png, to be looked at. */
    public void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    private void shot(View root, String name) throws Exception {
        idle();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/shots");
        dir.mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Configurações -> Tema -> "Tema escuro" ticked, back to home, which recreates itself in the dark theme: returns it. */
    public VisaoGeralActivity_ darkTheme(VisaoGeralActivity_ home) throws Exception {
        drawer(home, R.string.configuracoes);
        Activity settings = opened(next(br.com.fentanix.ionvendas.activity.preference.PreferencesAppActivity.class));
        clickPreference((android.preference.PreferenceActivity) settings, "key_tema");
        br.com.fentanix.ionvendas.activity.preference.PreferencesTemaActivity tema = opened(next(br.com.fentanix.ionvendas.activity.preference.PreferencesTemaActivity.class));
        clickPreference(tema, tema.getString(R.string.key_tema_escuro));
        // The theme screen opens itself again in the new theme; back from it, the settings and then home open themselves again.
        next(br.com.fentanix.ionvendas.activity.preference.PreferencesTemaActivity.class).finish();
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnResume(settings);
        next(br.com.fentanix.ionvendas.activity.preference.PreferencesAppActivity.class).finish();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        return next(VisaoGeralActivity_.class);
    }

    /** The view is shown in full at the top of the area, inside it. */
    public static void atTop(View area, View view) {
        android.graphics.Rect top = new android.graphics.Rect();
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(area.getGlobalVisibleRect(top) && view.getGlobalVisibleRect(shown));
        assertTrue(top + " " + shown, top.top == shown.top && top.contains(shown) && shown.height() == view.getHeight());
    }

    /** The colour the screen under root draws at the top left corner of view, inside it (under a text, its background). */
    public static int background(View root, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(at[0] - origin[0] + 1, at[1] - origin[1] + 1);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The stand-in's operator call (/_admin/ACTION on 127.0.0.1): a message or alert to push, what the device sent. */
    public static com.google.gson.JsonObject operator(String method, String action, String body) throws Exception {
        return operator(port, method, action, body);
    }

    /** The operator call of the stand-in on that port (one a test started itself, as StartPathTest does). */
    public static com.google.gson.JsonObject operator(int port, String method, String action, String body) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + "/_admin/" + action).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            http.setDoOutput(true);
            try (java.io.OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, http.getResponseCode());
        try (java.io.InputStream in = http.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
