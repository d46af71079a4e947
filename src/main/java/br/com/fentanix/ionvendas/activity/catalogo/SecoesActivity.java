/*
 * Shows the sections of one catalog in a content fragment, with a right-side drawer listing
 * catalogs to switch between. setupViews sets the toolbar, creates the drawer list's adapter and,
 * when a catalog is already known, adds the sections fragment. onPostCreate then starts the
 * adapter's loader. If no catalog was given, onLoadFinished takes the first loaded one and adds
 * the fragment. Picking a catalog in the drawer closes the drawer and then points the existing
 * fragment at the new catalog.
 */
package br.com.fentanix.ionvendas.activity.catalogo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.catalog.adapter.CatalogFilterAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.catalog.fragment.CatalogoItensFragment;
import br.com.fentanix.ionvendas.catalog.fragment.CatalogoSecoesFragment;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.view.row.CatalogoFiltroRowView;

@SuppressLint("Registered")
public class SecoesActivity extends BaseActivity implements CatalogoFiltroRowView.CatalogoFiltroListener, LoaderListAdapter.LoadListener {
    Catalog catalog;

    DrawerLayout drawerLayout;

    Toolbar toolbar;

    private CatalogoSecoesFragment itemsFragment;

    private CatalogFilterAdapter adapter;

    ListView listView;

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Catalogo;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Catalogo;
    }

    private void updateTitle() {
        // There is nothing to show until a catalog is given or loaded.
        if (catalog == null) return;

        if (getSupportActionBar() != null) {
            showSuccessSnackbar(catalog.getName());
        }
    }

    @Override
    public void onFilterSelected(final Catalog selected, int position) {
        catalog = selected;

        drawerLayout.closeDrawer(Gravity.RIGHT);

        // Waits 250 ms after the drawer starts closing before updating the snackbar and the
        // fragment.
        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTitle();

                itemsFragment.setCatalog(selected);
            }
        }, 250);
    }

    void setupViews() {
        setSupportActionBar(toolbar);

        setToolbarElevation(0);
        setTransition(R.drawable.bkg_color_black, R.color.grey_900);

        if (catalog != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                showSuccessSnackbar(catalog.getName());
            }

            updateTitle();
            showItemsFragment();
        }

        // Uses loader id 1; this activity is passed as the filter listener, so row picks reach
        // onFilterSelected.
        adapter = new CatalogFilterAdapter(this, getSupportLoaderManager(), 1, this);
        adapter.setLoadListener(this);
        listView.setAdapter(adapter);
    }

    void showItemsFragment() {
        // Reuses a fragment already added under the "itens" tag, such as one kept after
        // recreation, so only one copy is added.
        itemsFragment = (CatalogoSecoesFragment) findFragmentByTag("itens");
        if (itemsFragment == null) {
            CatalogoItensFragment.FragmentBuilder builder = CatalogoItensFragment.builder();
            builder.catalog(catalog);
            itemsFragment = builder.build();
            addFragmentIfAbsent(R.id.fragContent, itemsFragment, "itens");
        }
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
        // Fills in a catalog only when none was set and the list has items. An empty result leaves
        // the screen without a fragment.
        if (catalog == null && adapter.getCount() > 0) {
            catalog = adapter.getItem(0);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                showSuccessSnackbar(catalog.getName());
            }
            showItemsFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_catalogo_itens, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_more) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // adapter is created in setupViews, which must run before this point.
        adapter.initLoader();
    }

    @Override
    public String getScreenName() {
        return "SecoesActivity";
    }
}
