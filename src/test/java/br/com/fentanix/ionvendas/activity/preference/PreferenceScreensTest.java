package br.com.fentanix.ionvendas.activity.preference;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.developer.AnalisarConsistenciaActivity_;
import br.com.fentanix.ionvendas.developer.ConfiguracoesSystemActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.developer.DesenvolvedorPreferencesActivity;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.developer.SelecaoClienteDeveloperActivity_;
import br.com.fentanix.ionvendas.developer.TableInfoSelectDeleteActivity_;
import br.com.fentanix.ionvendas.dialog.PasswordDialogFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.system.TableInfo;
import br.com.fentanix.ionvendas.preferences.AppPreferences;

import androidx.test.platform.app.InstrumentationRegistry;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

/**
 * The settings of the drawer open the theme screen; the developer settings (after the developer password) open the system
 * settings, run the consistency analysis for a client picked in its picker, list the tables with their rows and export
 * the database without the rows of the tables chosen there; the security settings store the auto-lock, which asks the
 * password again after a longer pause.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PreferenceScreensTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void settingsThemeOpensPreferencesTema() throws Exception {
        user.drawer(user.home(), R.string.configuracoes);
        PreferencesAppActivity settings = opened(user.next(PreferencesAppActivity.class));
        user.clickPreference(settings, "key_tema");
        opened(user.next(PreferencesTemaActivity.class));
    }

    @Test
    public void securityAutoLockOfTwoMinutesAsksThePasswordAfterALongerPause() throws Exception {
        VisaoGeralActivity_ home = user.home();
        user.drawer(home, R.string.configuracoes);
        PreferencesAppActivity settings = opened(user.next(PreferencesAppActivity.class));
        user.clickPreference(settings, "key_seguranca");
        PreferencesSegurancaActivity seguranca = opened(user.next(PreferencesSegurancaActivity.class));
        user.clickPreference(seguranca, seguranca.getString(R.string.key_minutes_auto_bloquear));
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        user.idle();
        assertEquals(2, AppPreferences.getLoginPauseApplicationMinutes(seguranca));

        // The app goes to the background with home on top and comes back three minutes later.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        DateTimeUtils.setCurrentMillisOffset(3 * 60 * 1000);
        try {
            instrumentation.callActivityOnResume(home);
            user.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("mAutenticacaoDialogFragment"), 30);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void developerSettingsOpenConfiguracoesSystemAndRunTheConsistencyAnalysisForAPickedClient() throws Exception {
        DesenvolvedorPreferencesActivity dev = developer();
        user.clickPreference(dev, "CONFIGURACOES_SISTEMA");
        opened(user.next(ConfiguracoesSystemActivity_.class));
        user.clickPreference(dev, "ANALISAR_CONSISTENCIA");
        AnalisarConsistenciaActivity_ analysis = opened(user.next(AnalisarConsistenciaActivity_.class));
        user.click(analysis, R.id.code_labelClient);
        Intent request = shadowOf(user.app).peekNextStartedActivity();
        SelecaoClienteDeveloperActivity_ picker = opened(user.next(SelecaoClienteDeveloperActivity_.class));
        user.clickRow(picker.findViewById(R.id.listView), item -> ((Cliente) item).getCodcli() == 1001);
        assertTrue(picker.isFinishing());
        shadowOf(analysis).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        user.click(analysis, R.id.code_btnClient);
        ListView results = analysis.findViewById(R.id.code_listResultados);
        user.row(results, item -> ((Message) item).getMessage().contains("Cliente: 1001 de ser listado foi executada"));
    }

    @Test
    public void tableInfoListsTheTablesAndTheExportEmptiesTheTableChosenThere() throws Exception {
        DesenvolvedorPreferencesActivity dev = developer();
        user.clickPreference(dev, "TABLES_INFO");
        TableInfoSelectDeleteActivity_ info = opened(user.next(TableInfoSelectDeleteActivity_.class));
        ListView tables = info.findViewById(R.id.listView);
        View row = user.row(tables, item -> "IONV_CLIENTES".equals(((TableInfo) item).getTableName()));
        assertTrue(((TableInfo) tables.getItemAtPosition(tables.getPositionForView(row))).getTotalRegisters() > 0);

        user.clickPreference(dev, "COPIAR_DATA_BASE");
        android.app.Dialog export = ShadowDialog.getLatestDialog();
        export.findViewById(R.id.buttonSelecaoTabelasDelete).performClick();
        Intent request = shadowOf(user.app).peekNextStartedActivity();
        TableInfoSelectDeleteActivity_ select = opened(user.next(TableInfoSelectDeleteActivity_.class));
        user.clickRow(select.findViewById(R.id.listView), item -> "IONV_CLIENTES".equals(((TableInfo) item).getTableName()));
        select.onBackPressed();
        shadowOf(dev).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("(1) tabelas serão excluídas", ((TextView) export.findViewById(R.id.buttonSelecaoTabelasDelete)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) export).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent save = user.waitFor(() -> shadowOf(user.app).peekNextStartedActivity(), 30);
        File copy = File.createTempFile("copia", ".s3db");
        shadowOf(dev).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        user.idle();
        assertEquals(0, count(copy, "IONV_CLIENTES"));
        assertTrue(count(copy, "IONV_PRODUTOS") > 0);
    }

    private static int count(File database, String table) {
        DatabaseHelper helper = new DatabaseHelper(database.getPath());
        QueryBuilder query = helper.createQuery();
        query.setSql("SELECT COUNT(*) FROM " + table);
        int count = Integer.parseInt(query.queryString());
        helper.dispose();
        return count;
    }

    /** The drawer's developer item, after the developer password. */
    private DesenvolvedorPreferencesActivity developer() throws Exception {
        VisaoGeralActivity_ home = user.home();
        user.drawer(home, R.string.desenvolvedor);
        PasswordDialogFragment password = (PasswordDialogFragment) home.getSupportFragmentManager().findFragmentByTag("auth_dev");
        ((EditText) password.getDialog().findViewById(R.id.editTextPwd)).setText(DeveloperState.getInstance().generateKey());
        password.getDialog().findViewById(android.R.id.button1).performClick();
        user.idle();
        return opened(user.next(DesenvolvedorPreferencesActivity.class));
    }
}
