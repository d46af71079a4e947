package br.com.fentanix.ionvendas.activity.preference;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.widget.Spinner;
import br.com.fentanix.ionvendas.developer.SelecaoCampanhaDeveloperActivity_;
import br.com.fentanix.ionvendas.developer.SelecaoProdutoDeveloperActivity_;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertFalse;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.mensagem.MessageExchangeTest;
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
import br.com.fentanix.ionvendas.view.SearchViewIon;

import androidx.appcompat.widget.Toolbar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.database.DatabaseHelper;
import app.database.QueryBuilder;

/**
 * The settings of the drawer turn the dark theme on (Tema -> "Tema escuro"); the developer settings (after the developer password) open the system
 * settings, run the consistency analysis for a client picked in its picker, list the tables with their rows and export
 * the database without the rows of the tables chosen there; the security settings store the auto-lock, which asks the
 * password again after a longer pause.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class PreferenceScreensTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void settingsThemeTurnsTheDarkThemeOnAndDataExplainsTheFullClearing() throws Exception {
        VisaoGeralActivity_ home = user.darkTheme(user.home());
        user.frames(home);
        user.shot(home, "inicio-tema-escuro");
        // In the dark theme the filled button's text and the choice list's button read on their backgrounds.
        com.google.android.material.button.MaterialButton mais = home.findViewById(R.id.buttonExpand);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(mais.getCurrentTextColor(), mais.getBackgroundTintList().getColorForState(mais.getDrawableState(), 0)) >= 3);
        user.drawer(home, R.string.configuracoes);
        PreferencesAppActivity settings = opened(user.next(PreferencesAppActivity.class));
        user.shot(settings, "configuracoes");
        user.clickPreference(settings, "key_seguranca");
        PreferencesSegurancaActivity seguranca = opened(user.next(PreferencesSegurancaActivity.class));
        user.clickPreference(seguranca, seguranca.getString(R.string.key_minutes_auto_bloquear));
        android.app.AlertDialog lista = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        user.shot(lista, "bloqueio-lista-tema-escuro");
        View cancelar = lista.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) cancelar).getCurrentTextColor(), SignedIn.background(lista.getWindow().getDecorView(), cancelar)) >= 3);
        lista.dismiss();
        user.clickPreference(settings, "key_dados");
        PreferencesDadosActivity dados = opened(user.next(PreferencesDadosActivity.class));
        user.clickPreference(dados, "key_limpar_dados_completo");
        String mensagem = dados.getString(R.string.alert_limpar_dados_completo);
        assertTrue(mensagem, SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class, t -> mensagem.contentEquals(t.getText())) != null);
        user.shot(ShadowDialog.getLatestDialog(), "limpar-dados-completo");
    }

    @Test
    public void securityAutoLockOfTwoMinutesAsksThePasswordAfterALongerPause() throws Exception {
        VisaoGeralActivity_ home = user.home();
        user.drawer(home, R.string.configuracoes);
        PreferencesAppActivity settings = opened(user.next(PreferencesAppActivity.class));
        user.clickPreference(settings, "key_seguranca");
        PreferencesSegurancaActivity seguranca = opened(user.next(PreferencesSegurancaActivity.class));
        user.clickPreference(seguranca, seguranca.getString(R.string.key_minutes_auto_bloquear));
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        user.idle();
        // Opened again, the screen names the minute chosen.
        seguranca.finish();
        user.clickPreference(settings, "key_seguranca");
        seguranca = opened(user.next(PreferencesSegurancaActivity.class));
        assertEquals("Bloqueio automático: 1 min", String.valueOf(seguranca.findPreference(seguranca.getString(R.string.key_minutes_auto_bloquear)).getTitle()));
        user.shot(seguranca, "seguranca-1-min");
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
            user.shot(ShadowDialog.getLatestDialog(), "bloqueio");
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

    /** The product (5002) and the campaign (301) analyses for client 1001 start an order for it and show their results. */
    @Test
    public void productAndCampaignAnalysesForAPickedClientShowTheirResults() throws Exception {
        DesenvolvedorPreferencesActivity dev = developer();
        AnalisarConsistenciaActivity_ analysis = analysisForClient1001(dev);

        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_PRODUCT, SelecaoProdutoDeveloperActivity_.class, item -> ((Produto) item).getCodprod() == 5002);
        // The order for the client started, and the product's rules were read in it.
        ListView results = analysis.findViewById(R.id.code_listResultados);
        user.row(results, item -> ((Message) item).getMessage().equals(analysis.getString(R.string.begin_order_successful)));
        user.row(results, item -> ((Message) item).getMessage().equals("Parametro do produto PERMITEVENDASEMESTOQUE esta falso"));
        user.shot(analysis, "analise-produto");
        analysis.onBackPressed();
        user.idle();
        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN, SelecaoCampanhaDeveloperActivity_.class, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        user.row(results, item -> ((Message) item).getMessage().equals("Campanha do Tipo: <b>MQT</b> por <b>QUANTIDADE</b>"));
        user.shot(analysis, "analise-campanha");
    }

    /**
     * The flex campaign analysis for client 1001 reads the campaigns linked to a flex campaign in IONV_CAMPANHAS_FLEX_ITEMS:
     * campaign 301 is linked to flex campaign 31 there, campaign 302 to none.
     */
    @Test
    public void flexCampaignAnalysisFindsTheCampaignsLinkedInTheFlexItems() throws Exception {
        DesenvolvedorPreferencesActivity dev = developer();
        AnalisarConsistenciaActivity_ analysis = analysisForClient1001(dev);

        // The flex campaign picker reads the campaigns' branch restrictions that an order sorts (TEMP_SEARCH_CAMPANHAS_RESTRICOES),
        // so an analysis that starts the client's order runs first.
        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN, SelecaoCampanhaDeveloperActivity_.class, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        analysis.onBackPressed();
        user.idle();
        ListView results = analysis.findViewById(R.id.code_listResultados);
        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN_FLEX, SelecaoCampanhaDeveloperActivity_.class, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        user.row(results, item -> ((Message) item).getMessage().equals("Existe 1 CODCAMPANHA's ligada a esta campanha"));
        user.shot(analysis, "analise-campanha-flex-301");
        analysis.onBackPressed();
        user.idle();
        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN_FLEX, SelecaoCampanhaDeveloperActivity_.class, item -> ((CampanhaDesconto) item).getCodcampanha() == 302);
        user.row(results, item -> ((Message) item).getMessage().startsWith("Não existe campanha cadastrada na tabela IONV_CAMPANHAS_FLEX_ITEMS com CODCAMPANHA 302"));
        user.shot(analysis, "analise-campanha-flex-302");
    }

    /**
     * Under price tables by client (company parameter IONV_PED_MODO_TABELA_PRECO 1) the analysis of 5003 for client 1001 finds
     * the client's and the seller's price-table rows (region 1, branch 1) but none for 5003's supplier 901 at branch 1.
     */
    @Test
    public void productAnalysisUnderClientPriceTablesNamesTheMissingSupplierRow() throws Exception {
        DesenvolvedorPreferencesActivity dev = developer();
        SignedIn.companySetting(9902, "IONV_PED_MODO_TABELA_PRECO", "1", "I");
        AnalisarConsistenciaActivity_ analysis = analysisForClient1001(dev);

        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_PRODUCT, SelecaoProdutoDeveloperActivity_.class, "5003", item -> ((Produto) item).getCodprod() == 5003);
        ListView results = analysis.findViewById(R.id.code_listResultados);
        user.row(results, item -> ((Message) item).getMessage().equals("A Tabela IONV_TABPRECOS_FORNECEDOR não tem CODFORNEC:901 para a FILIAL:1"));
        java.util.List<String> tabelas = new java.util.ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            String message = ((Message) results.getAdapter().getItem(i)).getMessage();
            if (message.startsWith("A Tabela IONV_TABPRECOS")) {
                tabelas.add(message);
            }
        }
        assertEquals("[A Tabela IONV_TABPRECOS_FORNECEDOR não tem CODFORNEC:901 para a FILIAL:1]", tabelas.toString());
        user.shot(analysis, "analise-produto-tabela-preco-cliente");
    }

    /**
     * The flex campaign analysis of campaign 301 for client 1001 counts the policies of flex campaign 31, the one linked to
     * 301 in IONV_CAMPANHAS_FLEX_ITEMS; 31 has no row in IONV_POLITICAS_DESCONTO, so no policy is activated for the order.
     */
    @Test
    public void flexCampaignAnalysisReportsThatNoPolicyOfTheLinkedFlexCampaignIsActivated() throws Exception {
        DesenvolvedorPreferencesActivity dev = developer();
        AnalisarConsistenciaActivity_ analysis = analysisForClient1001(dev);

        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN, SelecaoCampanhaDeveloperActivity_.class, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        analysis.onBackPressed();
        user.idle();
        ListView results = analysis.findViewById(R.id.code_listResultados);
        analyse(analysis, AnalyzeConsistency.TypeAnalyze.ANALYZE_CAMPAIGN_FLEX, SelecaoCampanhaDeveloperActivity_.class, item -> ((CampanhaDesconto) item).getCodcampanha() == 301);
        user.row(results, item -> ((Message) item).getMessage().equals("Nenhuma politica foi ativada para a quatidade de SKU do pedido de simulação"));
    }

    /** Opens the consistency analysis from the developer screen and picks client 1001 in its client picker. */
    private AnalisarConsistenciaActivity_ analysisForClient1001(DesenvolvedorPreferencesActivity dev) throws Exception {
        user.clickPreference(dev, "ANALISAR_CONSISTENCIA");
        AnalisarConsistenciaActivity_ analysis = opened(user.next(AnalisarConsistenciaActivity_.class));
        user.click(analysis, R.id.code_labelClient);
        Intent request = shadowOf(user.app).peekNextStartedActivity();
        SelecaoClienteDeveloperActivity_ clients = opened(user.next(SelecaoClienteDeveloperActivity_.class));
        user.clickRow(clients.findViewById(R.id.listView), item -> ((Cliente) item).getCodcli() == 1001);
        shadowOf(analysis).receiveResult(request, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
        return analysis;
    }

    private void analyse(AnalisarConsistenciaActivity_ analysis, AnalyzeConsistency.TypeAnalyze type, Class<? extends Activity> picker,
            java.util.function.Predicate<Object> subject) throws Exception {
        analyse(analysis, type, picker, null, subject);
    }

    /** Chooses the type of analysis, picks its subject in its picker (a query typed in its search first lists it alone) and runs it. */
    private void analyse(AnalisarConsistenciaActivity_ analysis, AnalyzeConsistency.TypeAnalyze type, Class<? extends Activity> picker,
            String query, java.util.function.Predicate<Object> subject) throws Exception {
        Spinner types = analysis.findViewById(R.id.code_spinAnalysis);
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i) == type) {
                types.setSelection(i);
            }
        }
        user.idle();
        user.click(analysis, R.id.code_btnAnalyse);
        Intent request = shadowOf(user.app).peekNextStartedActivity();
        Activity selection = opened(user.next(picker));
        if (query != null) {
            MenuItem search = find(selection.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
            search.expandActionView();
            ((EditText) SearchViewIon.fromMenuItem(search).findViewById(androidx.appcompat.R.id.search_src_text)).setText(query);
            ListView list = selection.findViewById(R.id.listView);
            user.waitFor(() -> list.getAdapter().getCount() == 1 && subject.test(list.getAdapter().getItem(0)) ? Boolean.TRUE : null, 30);
            user.shot(selection, "selecao-produto-busca");
        }
        user.clickRow(selection.findViewById(R.id.listView), subject);
        shadowOf(analysis).receiveResult(request, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        user.click(analysis, R.id.code_btnClient);
        ListView results = analysis.findViewById(R.id.code_listResultados);
        user.waitFor(() -> results.getAdapter().getCount() > 0 ? Boolean.TRUE : null, 60);
    }

    /**
     * Configurações -> Notificações: the new-message notification turned off, a message the office sends is stored
     * (and acknowledged) with no notification. Configurações -> Confirmações: the exit confirmation turned on, back
     * on home asks to be pressed again before the app closes.
     */
    @Test
    public void notificationAndConfirmationSettingsAreFollowed() throws Exception {
        VisaoGeralActivity_ home = user.home();
        user.drawer(home, R.string.configuracoes);
        PreferencesAppActivity settings = opened(user.next(PreferencesAppActivity.class));
        user.clickPreference(settings, "key_notifications");
        PreferencesNotificacoesActivity notificacoes = opened(user.next(PreferencesNotificacoesActivity.class));
        user.clickPreference(notificacoes, "NOTIFICAR_MENSAGENS");
        assertFalse(AppPreferences.isNotifyMessages(notificacoes));
        user.shot(notificacoes, "preferencias-notificacoes");
        user.clickPreference(settings, "key_confirmacoes");
        PreferencesConfirmacoesActivity confirmacoes = opened(user.next(PreferencesConfirmacoesActivity.class));
        user.clickPreference(confirmacoes, "CONFIRME_SAIR");
        assertTrue(AppPreferences.isConfirmExit(confirmacoes));
        user.shot(confirmacoes, "preferencias-confirmacoes");

        NotificationsManager.getInstance().start();
        user.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        user.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        String id = MessageExchangeTest.push("Tabela de dezembro");
        // The device stored it and told the server it is unread (NR), with no notification.
        user.waitFor(() -> {
            for (com.google.gson.JsonElement row : SignedIn.received().getAsJsonArray("messages")) {
                if (id.equals(row.getAsJsonObject().get("MESSAGE_ID").getAsString()) && row.getAsJsonObject().get("DATA").getAsString().contains("\"NR\"")) {
                    return Boolean.TRUE;
                }
            }
            return null;
        }, 60);
        user.idle();
        for (android.app.Notification notification : shadowOf(user.app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            assertFalse(String.valueOf(notification.extras), String.valueOf(notification.extras).contains("Tabela de dezembro"));
        }

        home.onBackPressed();
        user.idle();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.pressione_novamente_para_sair), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        user.idle();
        assertTrue(home.isFinishing());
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
        user.shot(export, "exportar-banco");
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
