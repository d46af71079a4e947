package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.OtimizeDatabaseActivity_;
import br.com.fentanix.ionvendas.activity.SplashActivity_;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.activity.ferias.FeriasActivity_;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.activity.status_sistema.StatusSistemaActivity_;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.entity.system.IonDatabaseEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.charts.PedidoStatusPieChartView;
import br.com.fentanix.libraries.iontracker.TrackerPreferences;

import backend.CompanyData;
import backend.Seed;

import com.google.gson.JsonObject;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's dashboard, check-in card and time clock, as a signed-in user sees them; PNGs in target/shots/.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class HomeScreenTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void dashboardShowsSalesOfTheWeekOrdersByStatusCountersAndLastSync() throws Exception {
        VisaoGeralActivity_ home = opened(user.home());
        // An order saved today is sent (EN); the home, opened again from the drawer, sums it in the status chart.
        DaoRoundTripTest.saveOrder("ped-home");
        user.drawer(home, R.string.status_sistema);
        StatusSistemaActivity_ status = opened(user.next(StatusSistemaActivity_.class));
        user.drawer(status, R.string.menu_inicio);
        VisaoGeralActivity_ again = opened(user.next(VisaoGeralActivity_.class));
        PedidoStatusPieChartView pie = again.findViewById(R.id.pedidosStatusChart);
        user.waitFor(() -> pie.getTotal() > 0 ? Boolean.TRUE : null, 30);
        assertEquals(284.2, pie.getTotal(), 0.001);

        // The seed's daily sales (IONV_VENDEDOR_PERFORMANCE) of the last seven days, summed day by day: 950, 400, 1200, 850.
        LineChartView line = find(again.findViewById(R.id.historicoVendas), LineChartView.class);
        List<PointValue> points = user.waitFor(() -> line.getLineChartData().getLines().isEmpty() ? null : line.getLineChartData().getLines().get(0).getValues(), 30);
        assertEquals(7, points.size());
        assertEquals(3400, points.get(6).getY(), 0.001);
        assertEquals(View.VISIBLE, again.findViewById(R.id.viewLastSync).getVisibility());
        assertTrue(((TextView) again.findViewById(R.id.textLastSync)).getText().toString().startsWith("Última sincronização: "));
        assertEquals("0", ((TextView) again.findViewById(R.id.textNumberUnreadMensagens)).getText().toString());
        user.shot(again, "dashboard");
    }

    /** Status sistema's "enviados hoje" count the clients and orders sent today, not those still waiting to be sent. */
    @Test
    public void statusCountsTheClientsAndOrdersSentToday() throws Exception {
        VisaoGeralActivity_ home = opened(user.home());
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        SignedIn.companyDatabase().execSQL("INSERT INTO ION$CLIENTS (CLIENT_ID, CLIENT_STATUS, CLIENT_DATE, CODCLI) VALUES ('enviado-hoje', 'EN', ?, 1002), "
                + "('enviado-ontem', 'EN', datetime('now', 'localtime', '-1 day'), 1003)", new Object[]{now});
        SignedIn.companyDatabase().execSQL("INSERT INTO ION$PEDIDOS_HEADER (PEDIDO_ID, STATUS, STATUS_DATE) VALUES ('ped-enviado-hoje', 'EN', ?)", new Object[]{now});
        user.drawer(home, R.string.status_sistema);
        StatusSistemaActivity_ status = opened(user.next(StatusSistemaActivity_.class));
        TextView clientes = status.findViewById(R.id.textViewClientesEnviadosHoje);
        user.waitFor(() -> "1".contentEquals(clientes.getText()) ? Boolean.TRUE : null, 30);
        assertEquals("1", ((TextView) status.findViewById(R.id.textViewPedidosEnviadosHoje)).getText().toString());
    }

    /**
     * The company's circular message (its configuration, sent in the next sync) is shown on the home, and the first
     * time also on its own screen.
     */
    @Test
    public void circularMessageOfTheCompanyShowsOnHomeAndOnItsScreen() throws Exception {
        VisaoGeralActivity_ home = opened(user.home());
        assertEquals(View.GONE, home.findViewById(R.id.viewMensagem).getVisibility());
        online();
        try {
            sql("INSERT INTO IONV_CONFIGURACOES (CONFIG_ID, CODFILIAL, CONFIG_NAME, CONFIG_VALUE, config_type, sync, inherit) VALUES "
                    + "(14, '99', 'IONV_MENSAGEM_CIRCULAR', '<b>Inventário</b> na sexta-feira', 'S', 'S', 'S')");
            user.waitFor(() -> "<b>Inventário</b> na sexta-feira".equals(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_CIRCULAR)) ? Boolean.TRUE : null, 60);

            user.drawer(home, R.string.status_sistema);
            StatusSistemaActivity_ status = opened(user.next(StatusSistemaActivity_.class));
            user.drawer(status, R.string.menu_inicio);
            VisaoGeralActivity_ again = opened(user.next(VisaoGeralActivity_.class));
            ViewMenagemCircularActivity_ circular = opened(user.next(ViewMenagemCircularActivity_.class));
            assertEquals("Inventário na sexta-feira", ((TextView) circular.findViewById(R.id.textViewMensagem)).getText().toString());
            user.shot(circular, "mensagem-circular");
            assertEquals(View.VISIBLE, again.findViewById(R.id.viewMensagem).getVisibility());
            assertEquals("Inventário na sexta-feira", ((TextView) again.findViewById(R.id.textViewMensagem)).getText().toString());
            user.shot(again, "mensagem-home");
        } finally {
            // The stand-in serves the next tests too.
            ended();
            sql("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 14");
        }
    }

    /**
     * The company switches the time clock and the manual check-in on (its configuration, sent in the next sync); the
     * user logs in again, registers the entry, checks in at client 1001 from the home's card and checks out, then
     * registers the exit: the stand-in receives the journey (entry and exit) and the attendance (check-in, check-out).
     */
    @Test
    public void timeClockEntryCheckInAndOutAtClient1001AndExitReachTheServer() throws Exception {
        opened(user.home());
        // The device is at client 1001 with its GPS on (the location host's last fix).
        shadowOf(user.app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location("fused");
        here.setLatitude(-23.5614);
        here.setLongitude(-46.6559);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        TrackerPreferences.saveLastLocation(user.app, here);

        // The company switches the time clock and the manual check-in on, and the change reaches the device in the sync
        // the stand-in announces.
        online();
        try {
            sql("INSERT INTO IONV_CONFIGURACOES (CONFIG_ID, CODFILIAL, CONFIG_NAME, CONFIG_VALUE, config_type, sync, inherit) VALUES "
                    + "(11, '99', 'IONV_HABILITAR_PONTO_ELETRONICO', 'Y', 'B', 'S', 'S'), (12, '99', 'IONV_HABILITAR_CHECKING', 'Y', 'B', 'S', 'S'), "
                    + "(13, '99', 'IONV_CHECKING_MANUAL', 'Y', 'B', 'S', 'S')");
            user.waitFor(() -> JourneyManager.getInstance().isTimeClockEnabled() && AttendanceManager.getInstance().isCheckingEnabled() ? Boolean.TRUE : null, 60);

            // The next login asks for the entry point.
            LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
            user.waitFor(() -> ((Spinner) login.findViewById(R.id.spinnerCompanies)).getCount() > 0 ? Boolean.TRUE : null, 30);
            ((EditText) login.findViewById(R.id.editTextPwd)).setText("1234");
            login.findViewById(R.id.buttonEnter).performClick();
            positive(dialogWith("Você deve registrar seu ponto de entrada."));
            VisaoGeralActivity_ home = opened(user.next(VisaoGeralActivity_.class));
            assertTrue(JourneyManager.getInstance().isWorking());

            assertEquals(View.VISIBLE, home.findViewById(R.id.cardChecking).getVisibility());
            user.shot(home, "ponto-checking");
            user.click(home, R.id.contentCheckIn);
            // The nearby client is offered; check-in there.
            positive(dialogWith("Encontramos um cliente próximo a você. Se ele não for o cliente desejado, você pode selecionar outro."));
            user.waitFor(() -> AttendanceManager.getInstance().isAttending() ? Boolean.TRUE : null, 30);
            assertEquals(1001, AttendanceManager.getInstance().getAttendance().getCodCli());
            user.shot(home, "atendimento");

            user.click(home, R.id.contentCheckOut);
            positive(dialogWith("Ao fazer isso, você confirma o encerramento do atendimento a este cliente."));
            user.waitFor(() -> AttendanceManager.getInstance().isAttending() ? null : Boolean.TRUE, 30);

            List<JsonObject> attendance = user.waitFor(() -> {
                List<JsonObject> rows = SignedIn.received("POST", "routingV2/attendance");
                return rows.size() >= 2 ? rows : null;
            }, 60);
            assertTrue(attendance.get(0).get("BODY").getAsString(), attendance.get(0).get("BODY").getAsString().contains("1001"));

            // The exit ends the journey and closes the app.
            user.click(home, R.id.contentPontoSaida);
            positive(dialogWith("Ao fazer isso, você está encerrando/pausando sua jornada de trabalho.\n"
                    + "O sistema será fechado e você deverá registrar ponto de entrada para acessa-lo novamente."));
            user.waitFor(() -> home.isFinishing() ? Boolean.TRUE : null, 30);
            user.waitFor(() -> SignedIn.received("POST", "routingV2/journey").size() >= 2 ? Boolean.TRUE : null, 60);
            assertEquals(2, SignedIn.received("POST", "routingV2/journey").size());

            // Back at work the entry is registered again, and the history lists the closed journey (one row, its exit
            // and its hours) and the open one (exit "---").
            LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
            user.waitFor(() -> ((Spinner) again.findViewById(R.id.spinnerCompanies)).getCount() > 0 ? Boolean.TRUE : null, 30);
            ((EditText) again.findViewById(R.id.editTextPwd)).setText("1234");
            again.findViewById(R.id.buttonEnter).performClick();
            positive(dialogWith("Você deve registrar seu ponto de entrada."));
            VisaoGeralActivity_ working = opened(user.next(VisaoGeralActivity_.class));
            user.click(working, R.id.buttonVerHistorico);
            HistoricoJornadaActivity_ historico = opened(user.next(HistoricoJornadaActivity_.class));
            ListView jornadas = historico.findViewById(R.id.listView);
            user.waitFor(() -> jornadas.getAdapter().getCount() == 2 ? Boolean.TRUE : null, 30);
            View closed = user.row(jornadas, item -> ((JornadaTrabalho) item).getPontoSaida() != null);
            assertTrue(((TextView) closed.findViewById(R.id.textViewSaida)).getText().toString().matches("\\d\\d:\\d\\d"));
            View open = user.row(jornadas, item -> ((JornadaTrabalho) item).getPontoSaida() == null);
            assertEquals("---", ((TextView) open.findViewById(R.id.textViewSaida)).getText().toString());
            user.shot(historico, "historico-jornada");
            // The day ends: the exit closes the second journey too.
            historico.finish();
            user.click(working, R.id.contentPontoSaida);
            positive(dialogWith("Ao fazer isso, você está encerrando/pausando sua jornada de trabalho.\n"
                    + "O sistema será fechado e você deverá registrar ponto de entrada para acessa-lo novamente."));
            user.waitFor(() -> working.isFinishing() ? Boolean.TRUE : null, 30);
        } finally {
            // The stand-in serves the next tests too.
            ended();
            sql("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID IN (11, 12, 13)");
        }
    }

    /**
     * The phone as it is after its first download and since its boot, its location allowed: its database entry holds the company database's
     * last record and schema (SignedIn installs the file only), so the next sync is a differential one, and its
     * realtime channel is connected. It has read the alerts the stand-in kept before (an earlier test's, such as the
     * change its cleanup made after its device left): they start no sync here.
     */
    private void online() throws Exception {
        online(user);
    }

    /** The same for the user of another test class. */
    static void online(SignedIn user) throws Exception {
        shadowOf(user.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IonToken token = TokenManager.getInstance().loadCurrentToken();
        IonDatabaseEntry entry = token.getCompanies().get(TokenManager.getInstance().buildDatabaseNameFromEntry(token, TokenManager.getInstance().getCurrentCompany())).getDatabaseEntry();
        entry.setLastRecordID(new CompanyData(Files.createTempDirectory("company").toFile(), new File("src/main/assets/SQL/System/CompanyDatabase/CreateDatabase.sql"),
                Seed.read(new File("stubs/backend/seed.json"))).lastRecordId());
        entry.setLastSchemaID(CompanyData.SCHEMA_VERSION);
        TokenManager.getInstance().saveToken(token);
        long lastAlert = 0;
        for (com.google.gson.JsonElement alert : SignedIn.received().getAsJsonArray("alerts")) {
            lastAlert = Math.max(lastAlert, alert.getAsJsonObject().get("ALERT_ID").getAsLong());
        }
        AppPreferences.setLastAlertIdDownloaded(user.app, token.getCustomerID(), TokenManager.getInstance().getCurrentCompany().getCompanyID(), token.getUserID(), lastAlert);
        user.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        user.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
    }

    /**
     * A vacation that ended yesterday, registered at the office and sent to the device: the app, started again, opens
     * the vacation screen; "Atualizar" finds no current vacation at the server, and "Verificar" fetches the full
     * database, installs it and goes back to login, the vacation closed.
     */
    @Test
    public void returnFromAnEndedVacationFetchesTheFullDatabaseAndGoesToLogin() throws Exception {
        opened(user.home());
        online();
        // The phone stayed off during the vacation: its last sync was before it.
        TokenManager tokens = TokenManager.getInstance();
        String database = tokens.buildDatabaseNameFromEntry(tokens.loadCurrentToken(), tokens.getCurrentCompany()) + ".s3db";
        long beforeVacation = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(16);
        AppPreferences.setLastSyncTimeMillis(user.app, database, beforeVacation);
        AppPreferences.setLastSyncTimeUtcMillis(user.app, database, beforeVacation);
        JsonObject ferias = new JsonObject();
        ferias.addProperty("codFerias", "1000");
        ferias.addProperty("dtInicio", "-15d");
        ferias.addProperty("dtFim", "-1d");
        ferias.addProperty("status", "EN");
        try {
            SignedIn.operator("POST", "ferias", ferias.toString());
            user.waitFor(() -> FeriasManagerSingleton.getInstance().hasFerias() ? Boolean.TRUE : null, 30);

            Robolectric.buildActivity(StartupActivity_.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(user.app, StartupActivity_.class.getName())).setup();
            user.next(SplashActivity_.class);
            FeriasActivity_ screen = opened(user.next(FeriasActivity_.class));
            user.shot(screen, "ferias");
            user.click(screen, R.id.buttonAtualizar);
            positive(dialogWith(screen.getString(R.string.retorno_ferias)));
            // The full database is requested, built, downloaded and installed before the login opens (slower than a screen).
            user.waitFor(() -> shadowOf(user.app).peekNextStartedActivity(), 120);
            opened(user.next(LoginActivity_.class));
            assertFalse(DatabaseSwitchManager.getInstance().hasPendingDatabase());
            assertTrue(screen.isFinishing());
            assertFalse(FeriasManagerSingleton.getInstance().hasFerias());
        } finally {
            // The stand-in serves the next tests too.
            ended();
            ferias.addProperty("status", "FN");
            SignedIn.operator("POST", "ferias", ferias.toString());
        }
    }

    /**
     * The company has the device's database cleaned every 30 days (its configuration, sent in the next sync): the next
     * start opens the optimisation, which tells its steps and goes back to the splash.
     */
    @Test
    public void optimisationSetByTheCompanyRunsAtTheNextStartAndTellsItsSteps() throws Exception {
        opened(user.home());
        online();
        try {
            sql("INSERT INTO IONV_CONFIGURACOES (CONFIG_ID, CODFILIAL, CONFIG_NAME, CONFIG_VALUE, config_type, sync, inherit) VALUES "
                    + "(15, '99', 'IONV_OTIMIZACAO_LIMPAR_APOS_DIAS', '30', 'I', 'S', 'S')");
            user.waitFor(() -> Integer.valueOf(30).equals(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_OTIMIZACAO_LIMPAR_APOS_DIAS)) ? Boolean.TRUE : null, 60);

            Robolectric.buildActivity(StartupActivity_.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(user.app, StartupActivity_.class.getName())).setup();
            user.next(SplashActivity_.class);
            OtimizeDatabaseActivity_ screen = opened(user.next(OtimizeDatabaseActivity_.class));
            TextView step = screen.findViewById(R.id.textViewProgress);
            List<String> steps = new ArrayList<>();
            user.waitFor(() -> {
                if (steps.isEmpty() || !steps.get(steps.size() - 1).equals(step.getText().toString())) {
                    steps.add(step.getText().toString());
                    if (steps.size() == 3) {
                        user.shot(screen, "otimizacao");
                    }
                }
                return screen.isFinishing() ? Boolean.TRUE : null;
            }, 120);
            assertTrue(steps.toString(), steps.containsAll(java.util.Arrays.asList("Iniciando a otimização do banco de dados",
                    "Fazendo a cópia de segurança do banco de dados", "Compactando o banco de dados", "Sincronização agendada: Iniciado")));
            // The optimisation screen goes back to a splash; the first splash, its work done, goes on to the login: in either order.
            user.waitFor(() -> {
                Intent started = shadowOf(user.app).getNextStartedActivity();
                return started != null && started.getComponent().getClassName().equals(SplashActivity_.class.getName()) ? Boolean.TRUE : null;
            }, 30);
        } finally {
            // The stand-in serves the next tests too.
            ended();
            sql("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 15");
        }
    }

    /** The dialog on screen that shows that text. */
    private Dialog dialogWith(String text) throws Exception {
        return user.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && find(dialog.getWindow().getDecorView(), TextView.class, view -> text.contentEquals(view.getText())) != null ? dialog : null;
        }, 30);
    }

    private static void positive(Dialog dialog) {
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
    }

    /**
     * The test's device leaves the realtime before the stand-in's data is put back: the alert of that change would otherwise
     * reach the next test's app (through the process's broadcast manager) and sync a database that test has not yet
     * installed, in full, leaving it pending. Its own sync ends first: without the realtime it would wait for its file
     * into the next test.
     */
    private void ended() throws Exception {
        user.synced();
        RealtimeServiceManager.getInstance().disconnect();
    }

    /** A change to the company's data, made by the stand-in's operator. */
    private static void sql(String statement) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("sql", statement);
        SignedIn.operator("POST", "sql", body.toString());
    }
}
