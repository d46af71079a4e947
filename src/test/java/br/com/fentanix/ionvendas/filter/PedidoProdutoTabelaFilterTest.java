package br.com.fentanix.ionvendas.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
