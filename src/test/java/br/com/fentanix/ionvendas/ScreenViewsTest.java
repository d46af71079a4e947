package br.com.fentanix.ionvendas;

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
import android.preference.Preference;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;

import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.preference.PreferencesDadosActivity;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesPagerBaseFragment;
import br.com.fentanix.ionvendas.customer.list.ClientListFragment;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's own views on the screens that use them, signed in against the server stand-in
 * (issue 9): the clients area's tab strip, search and paged client list; the ActionDialog of the data settings.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ScreenViewsTest
{
    private final SignedIn signedIn = new SignedIn();

    @Test
    public void clientsTabsSwitchPagesSearchFiltersAndScrollingLoadsTheNextPage() throws Exception {
        VisaoGeralActivity_ home = signedIn.home();
        // 60 more clients than the seed's 3, so the list (50 a page) has a second page.
        SQLiteDatabase db = companyDatabase();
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

    private SQLiteDatabase companyDatabase() throws Exception {
        // The app's own connection to the company database that it has open.
        return new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath()).getConnection();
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

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
