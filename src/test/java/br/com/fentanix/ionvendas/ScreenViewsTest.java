package br.com.fentanix.ionvendas;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;


import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaTitulosActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultasActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.preference.PreferencesDadosActivity;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesPagerBaseFragment;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultasListFragment;
import br.com.fentanix.ionvendas.customer.list.ClientListFragment;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's own views on the screens that use them, signed in against the server stand-in:
 * the clients area's tab strip, search and paged client list; the ActionDialog of the data settings;
 * the titles query's list with pinned client sections.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class ScreenViewsTest
{
    private final SignedIn signedIn = new SignedIn();

    @Test
    public void clientsTabsSwitchPagesSearchFiltersAndScrollingLoadsTheNextPage() throws Exception {
        VisaoGeralActivity_ home = signedIn.home();
        // 60 more clients than the seed's 3, so the list (50 a page) has a second page.
        SQLiteDatabase db = SignedIn.companyDatabase();
        try (Cursor first = db.rawQuery("SELECT * FROM IONV_CLIENTES LIMIT 1", null)) {
            first.moveToFirst();
            for (int i = 1; i <= 60; i++) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(first, row);
                row.put("CODCLI", 5000 + i);
                row.put("CLIENT_ID", 5000 + i);
                row.put("RAZAOSOCIAL", String.format("ZETA COMERCIO %02d LTDA", i));
                row.put("FANTASIA", String.format("ZETA %02d", i));
                db.insertOrThrow("IONV_CLIENTES", null, row);
            }
        }
        // The company lists its clients page by page (InfiniteListView) rather than endless.
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_LIST_CLIENTES_ENDLESS, false);
        signedIn.drawer(home, R.string.clientes);
        ClientesActivity_ clientes = SignedIn.opened(signedIn.next(ClientesActivity_.class));

        // Tabs: the route, then the clients; a tap on the second shows the client list.
        PagerSlidingTabStrip tabs = clientes.findViewById(R.id.pagerSlidingTabStripClientes);
        androidx.viewpager.widget.ViewPager pager = clientes.findViewById(R.id.viewPagerClientes);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        signedIn.waitFor(() -> clientes.getString(R.string.roteiro).contentEquals(clientes.getSupportActionBar().getTitle()) ? Boolean.TRUE : null, 30);
        tabs.getTabView(1).performClick();
        signedIn.idle();
        assertEquals(1, pager.getCurrentItem());
        ClientListFragment list = child(SignedIn.fragment(clientes, ClientesPagerBaseFragment.class), ClientListFragment.class);
        ListView rows = ((br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListView<?>) list.getView().findViewById(R.id.infiniteListView)).getListView();
        signedIn.waitFor(() -> dataRows(rows) > 0 ? Boolean.TRUE : null, 30);
        // The page change reached the screen: the title of the client page.
        assertEquals(clientes.getString(R.string.clientes), String.valueOf(clientes.getSupportActionBar().getTitle()));
        assertEquals(50, dataRows(rows));

        // Scrolling to the end loads the next page.
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < 49; i++) {
            rows.scrollListBy(rows.getHeight());
            signedIn.idle();
        }
        signedIn.waitFor(() -> dataRows(rows) == 63 ? Boolean.TRUE : null, 30);

        // The toolbar's search: typing filters the list.
        Toolbar toolbar = find(clientes.getWindow().getDecorView(), Toolbar.class);
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        SearchViewIon search = SearchViewIon.fromMenuItem(searchItem);
        EditText field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("ZETA COMERCIO 1");
        signedIn.waitFor(() -> dataRows(rows) == 10 ? Boolean.TRUE : null, 30);
        assertTrue(text(rows.getAdapter().getView(0, null, rows)).contains("ZETA"));
    }

    @Test
    public void clearDataAsksWithAnActionDialogAndYesOpensTheAppSettings() throws Exception {
        VisaoGeralActivity_ home = signedIn.home();
        // As PreferencesAppActivity opens the data settings.
        PreferencesDadosActivity dados = Robolectric.buildActivity(PreferencesDadosActivity.class,
                new Intent(home, PreferencesDadosActivity.class)).setup().get();
        Preference clearAll = dados.findPreference(dados.getString(R.string.key_limpar_dados_completo));
        dados.onPreferenceTreeClick(dados.getPreferenceScreen(), clearAll);
        signedIn.idle();

        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dados.getString(R.string.alert_limpar_dados_completo),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        shadowOf(signedIn.app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signedIn.idle();
        Intent settings = shadowOf(signedIn.app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + dados.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void titlesQueryListsTitlesUnderPinnedClientSectionsAndSearchNarrowsThem() throws Exception {
        VisaoGeralActivity_ home = signedIn.home();
        // The seller's open titles, four of one client and two of another (the seed's), stored interleaved (the list groups them).
        SQLiteDatabase db = SignedIn.companyDatabase();
        // In place of the seed's title of 1001.
        db.delete("IONV_CLIENTES_TITULOS", "CODCLI = ?", new String[] {"1001"});
        int[] clients = {1001, 1001, 1002, 1001, 1002, 1001};
        for (int i = 0; i < clients.length; i++) {
            if (clients[i] == 1002) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("NUMTRANSACAO", 7000 + i);
            row.put("NUMDUPLIC", 500 + i);
            row.put("NUMPARCELA", "1");
            row.put("CODCLI", clients[i]);
            row.put("RAZAOSOCIAL", clients[i] == 1001 ? "Mercado Bom Preço Ltda" : "Padaria Pão Quente ME");
            row.put("FANTASIA", "");
            row.put("CODVENDEDOR", 102);
            row.put("NOMEVENDEDOR", "Vendedor Exemplo");
            row.put("DTEMISSAO", "2026-11-01 00:00:00");
            row.put("DTVENC", "2026-12-01 00:00:00");
            row.put("CODCOB", "BK");
            row.put("COBRANCA", "Boleto");
            row.put("PERCMULTA", 0.02);
            row.put("VALOR", 100.0 * (i + 1));
            row.put("VALORDESC", 0.0);
            row.put("SALDO", 100.0 * (i + 1));
            row.put("JUROS", "0");
            row.put("TXJUROS", "0");
            row.put("DIASATRASO", 13);
            row.put("VENCIDO", "S");
            row.put("INADIMPLENTE", "N");
            row.put("CODFILIAL", 1);
            row.put("MSK", "0");
            row.put("LINHADIGITAVEL", "");
            row.put("BOLETO", "N");
            row.put("VLTXBOLETO", 0.0);
            db.insertOrThrow("IONV_CLIENTES_TITULOS", null, row);
        }
        signedIn.drawer(home, R.string.consultas);
        ConsultasActivity_ consultas = SignedIn.opened(signedIn.next(ConsultasActivity_.class));
        signedIn.clickRow((ListView) SignedIn.fragment(consultas, ConsultasListFragment.class).getView().findViewById(R.id.listView),
                item -> ((ConsultaItem) item).getId() == -3);
        ConsultaTitulosActivity_ titulos = SignedIn.opened(signedIn.next(ConsultaTitulosActivity_.class));

        // A pinned section row per client (code and name), then its titles; the totals of the load.
        PinnedSectionListView rows = titulos.findViewById(R.id.listView);
        TituloAdapter adapter = (TituloAdapter) rows.getAdapter();
        signedIn.waitFor(() -> adapter.getCount() == 8 ? Boolean.TRUE : null, 30);
        assertTrue(adapter.isItemViewTypePinned(adapter.getItemViewType(0)));
        assertFalse(adapter.isItemViewTypePinned(adapter.getItemViewType(1)));
        assertTrue(adapter.isItemViewTypePinned(adapter.getItemViewType(5)));
        assertEquals("1001 Mercado Bom Preço Ltda", ((TextView) adapter.getView(0, null, rows).findViewById(R.id.textViewCliente)).getText().toString());
        assertEquals("1002 Padaria Pão Quente ME", ((TextView) adapter.getView(5, null, rows).findViewById(R.id.textViewCliente)).getText().toString());
        signedIn.waitFor(() -> ((TextView) titulos.findViewById(R.id.textViewCountItems)).getText().toString().startsWith("6 ") ? Boolean.TRUE : null, 30);

        // With the first client's titles scrolled under the top, its section stays pinned there: a tap
        // there is no tap on the title row under it; a tap on a title row below selects it.
        rows.setSelection(2);
        signedIn.idle();
        assertEquals(2, rows.getFirstVisiblePosition());
        tap(rows, 20, 5);
        signedIn.idle();
        assertEquals(-1, adapter.getSelectedPosition());
        View below = rows.getChildAt(1);
        tap(rows, 20, below.getTop() + below.getHeight() / 2f);
        signedIn.idle();
        assertEquals(rows.getFirstVisiblePosition() + 1, adapter.getSelectedPosition());
        // With the section row itself at the top there is no pinned copy: the tap reaches that row.
        rows.setSelection(0);
        signedIn.idle();
        tap(rows, 20, 5);
        signedIn.idle();
        assertEquals(0, adapter.getSelectedPosition());

        // The toolbar's search by client name: only the second client's section is left.
        Toolbar toolbar = find(titulos.getWindow().getDecorView(), Toolbar.class);
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        EditText field = SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("Padaria");
        signedIn.waitFor(() -> adapter.getCount() == 3 ? Boolean.TRUE : null, 30);
        assertEquals(1002, adapter.getItem(0).asSecao().getCodCliente());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page fragment of that class that a pager fragment holds. */
    private static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("sem " + type.getSimpleName() + " em " + parent + ": " + parent.getChildFragmentManager().getFragments());
    }

    private static int dataRows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }
}
