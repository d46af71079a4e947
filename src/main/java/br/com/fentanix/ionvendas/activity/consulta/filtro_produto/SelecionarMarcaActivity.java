/*
 * Lets the user pick one product brand, or several when multiSelecao is set, and returns the
 * choice as the activity result. onPostCreate sets a canceled result, restores or applies the
 * preselection, and starts loadData. loadData lists brands from ProdutoMarcaBll and hands them to
 * showResults. A tap in single mode returns RESULT_MARCA, while the apply menu item in multi mode
 * returns RESULT_RESULT_MARCAS.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.ProdutoMarcaBll;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.adapter.produto.ProdutoMarcaAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarMarcaActivity extends BaseSearchFilterActivity<ProdutoMarca, ProdutoMarcaAdapter> {

    boolean multiSelecao;
    /**
     * Passed to listMarcas; it stays true unless the intent overrides it.
     */
    boolean opcaoTodos = true;
    ProdutoMarca marca;
    ArrayList<ProdutoMarca> marcas;

    @Override
    protected int getMenuResource() {
        // The select-many menu is used only in multi-selection mode.
        return multiSelecao ? R.menu.activity_select_many : super.getMenuResource();
    }

    @Override
    protected ProdutoMarcaAdapter createAdapter() {
        ProdutoMarcaAdapter adapter = new ProdutoMarcaAdapter(this, new ArrayList<>());
        // The adapter's mode is fixed when it is created, so multiSelecao must be set by then.
        adapter.setMultiSelect(multiSelecao);
        return adapter;
    }

    void loadData() {
        ProdutoMarcaBll marcaBll = new ProdutoMarcaBll();
        try {
            // If listing fails, the error is logged and an empty list is shown so loading still
            // ends; the Bll is always disposed.
            showResults(marcaBll.listMarcas(opcaoTodos));
        } catch (Exception ex) {
            logError(ex, "Erro ao listar marcas para filtro de produto");
            showResults(new ArrayList<>());
        } finally {
            marcaBll.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_aplicar) {
            // The selected brands are added to the launching intent, which is then returned as the
            // result.
            getIntent().putExtra("RESULT_RESULT_MARCAS", getAdapter().getSelectedItems());
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The default result is canceled until a selection replaces it.
        setResult(RESULT_CANCELED);
        showSuccessSnackbar(getString(R.string.selecionar_marca));
        // The saved selection is restored first, then the brand from the intent is applied; the
        // brands from the intent are applied only when there is no saved state.
        if (savedInstanceState != null) getAdapter().restoreSelection(savedInstanceState);
        if (marca != null) {
            getAdapter().selectItem(marca);
            getSupportActionBar().setSubtitle(marca.toString());
        } else if (marcas != null && savedInstanceState == null)
            getAdapter().setSelectedItems(marcas);
        // Loading is shown here and cleared in showResults.
        setLoading(true);
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped while the adapter is null, so saving state before it exists does not fail.
        if (getAdapter() != null)
            getAdapter().saveSelection(outState);
    }

    @Override
    public void onItemCheckedChanged(View v, int position, ProdutoMarca item, boolean checked, int idx) {
        super.onItemCheckedChanged(v, position, item, checked, idx);
        // The item with code 0 toggles the whole selection
        if (multiSelecao && item != null && item.getCodmarca() == 0) {
            if (checked)
                getAdapter().selectAll();
            else
                getAdapter().clearSelection();
        }
    }

    @Override
    public void onItemClick(View view, ProdutoMarca item, int position) {
        super.onItemClick(view, item, position);
        if (multiSelecao) return;
        // A row whose brand text equals the uppercased R.string.todas text yields a null extra;
        // any other row is returned as selected.
        ProdutoMarca marcaSel = !item.getMarca().equals(getString(R.string.todas).toUpperCase()) ? item : null;
        getIntent().putExtra("RESULT_MARCA", marcaSel);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    void showResults(List<ProdutoMarca> marcas) {
        getAdapter().replaceItems(marcas);
        setLoading(false);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    public String getScreenName() {
        return "SelecionarMarcaActivity";
    }

}
