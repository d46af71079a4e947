package br.com.fentanix.ionvendas.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which product fields the order product search looks in: the saved choice wins, otherwise the
 * ION_FILTRO_PRODUTO bits decide, and "words" needs "any part of the field".
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoProdutoTabelaFilterTest {

    /** As after login: the company database is current and the settings are loaded from it. */
    @Before
    public void settingsLoaded() {
        DaoRoundTripTest.installCompanyDatabase(100, 102, 101);
        GlobalConfig.getInstance().refresh();
    }

    @Test
    public void defaultsComeFromTheSettingAndWordsNeedAnyPart() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_FILTRO_PRODUTO, 64 | 2);

        assertTrue(PedidoProdutoTabelaFilter.readFilterPref(context, "codigo_produto_pref_key"));
        assertFalse(PedidoProdutoTabelaFilter.readFilterPref(context, "descricao_pref_key"));
        assertFalse(PedidoProdutoTabelaFilter.readFilterPref(context, "palavras_pref_key"));

        GlobalConfig.getInstance().setValue(GlobalConfig.ION_FILTRO_PRODUTO, 64 | 32);
        assertTrue(PedidoProdutoTabelaFilter.readFilterPref(context, "palavras_pref_key"));
    }

    @Test
    public void aSavedChoiceWinsOverTheSetting() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_FILTRO_PRODUTO, 128);
        context.getSharedPreferences("filtro_pedido_produto_tabela", Context.MODE_PRIVATE).edit()
                .putBoolean("descricao_pref_key", false).commit();

        assertFalse(PedidoProdutoTabelaFilter.readFilterPref(context, "descricao_pref_key"));
        assertFalse(PedidoProdutoTabelaFilter.readFilterPref(context, "unknown_pref_key"));
    }

    /** The order list's customised search dialog shows "any part" and "words" from the setting and keeps the user's choice. */
    @Test
    public void theCustomisedDialogKeepsAnyPartAndWords() {
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_FILTRO_PRODUTO, 32 | 64);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PedidoProdutoFilterDialog dialog = new PedidoProdutoFilterDialog();
        dialog.show(activity.getSupportFragmentManager(), "filtro");
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox anyPart = dialog.findView(R.id.checkBoxEmQualquerParte);
        CheckBox words = dialog.findView(R.id.checkBoxPalavras);
        assertTrue(anyPart.isChecked() && words.isChecked());

        anyPart.performClick();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SharedPreferences saved = activity.getSharedPreferences("filtro_pedido_produto_tabela_customizado", Context.MODE_PRIVATE);
        assertFalse(saved.getBoolean("qualquer_parte_campo_pref_key", true));
        assertFalse(saved.getBoolean("palavras_pref_key", true));
    }
}
