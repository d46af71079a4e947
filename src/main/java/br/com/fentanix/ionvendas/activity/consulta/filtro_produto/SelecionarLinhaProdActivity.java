/*
 * Lets the user pick one product line, or several when multiSelecao is set, and returns the choice
 * as the activity result. onPostCreate sets a canceled result, applies any preselection to the
 * adapter, and then calls loadData. loadData queries LinhaProdBll and passes the list to
 * showResults, which replaces the adapter items and ends the loading state. In single mode a row
 * tap finishes with RESULT_LINHA_PROD; in multi mode the apply menu item finishes with
 * RESULT_RESULT_LINHAS.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.LinhaProdBll;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.entity.filter.LinhaProdFilter;
import br.com.fentanix.ionvendas.adapter.produto.LinhaProdAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarLinhaProdActivity extends BaseSearchFilterActivity<LinhaProd, LinhaProdAdapter> {

    boolean multiSelecao;
    /**
     * Passed to findLinhasProd; it stays true unless the launching intent sends opcaoTodos.
     */
    boolean opcaoTodos = true;
    LinhaProd linhaProd;
    ArrayList<LinhaProd> linhaProds;

    @Override
    protected int getMenuResource() {
        // Multi-selection swaps in the select-many menu; otherwise the base class menu is kept.
        return multiSelecao ? R.menu.activity_select_many : super.getMenuResource();
    }

    @Override
    protected LinhaProdAdapter createAdapter() {
        LinhaProdAdapter adapter = new LinhaProdAdapter(this, new ArrayList<>());
        // The adapter's selection mode is set only here, so multiSelecao must already hold its
        // intent value when the adapter is built.
        adapter.setMultiSelect(multiSelecao);
        return adapter;
    }

    void loadData() {
        LinhaProdBll linhaProdBll = new LinhaProdBll();
        // On any exception the error is logged and an empty list is shown, so the loading state
        // still ends; the Bll is disposed in every case.
        try {
            LinhaProdFilter filter = new LinhaProdFilter();
            showResults(linhaProdBll.findLinhasProd(filter, opcaoTodos));
        } catch (Exception ex) {
            logError(ex, "Erro ao listar linhas de produtos para filtro de produto");
            showResults(new ArrayList<>());
        } finally {
            linhaProdBll.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_aplicar) {
            // The selected items are put on the intent that launched this screen, and that same
            // intent is returned as the result.
            getIntent().putExtra("RESULT_RESULT_LINHAS", getAdapter().getSelectedItems());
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
        // Canceled is set as the default result, so leaving with back returns RESULT_CANCELED
        // unless a pick later replaces it.
        setResult(RESULT_CANCELED);
        showSuccessSnackbar(getString(R.string.selecionar_linha_prod));
        // The saved selection is restored first, then the intent's line is applied on top; the
        // intent's lines are applied only when there is no saved state.
        if (savedInstanceState != null) getAdapter().restoreSelection(savedInstanceState);
        if (linhaProd != null) {
            getAdapter().selectItem(linhaProd);
            getSupportActionBar().setSubtitle(linhaProd.toString());
        } else if (linhaProds != null && savedInstanceState == null)
            getAdapter().setSelectedItems(linhaProds);
        // Loading is shown before the query starts; showResults turns it off again.
        setLoading(true);
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter can still be null if state is saved before it exists, so the selection is
        // saved only when it is present.
        if (getAdapter() != null)
            getAdapter().saveSelection(outState);
    }

    @Override
    public void onItemCheckedChanged(View v, int position, LinhaProd item, boolean checked, int idx) {
        super.onItemCheckedChanged(v, position, item, checked, idx);
        // The item with code 0 toggles the whole selection
        if (multiSelecao && item != null && item.getCodlinhaprod() == 0) {
            if (checked)
                getAdapter().selectAll();
            else
                getAdapter().clearSelection();
        }
    }

    @Override
    public void onItemClick(View view, LinhaProd item, int position) {
        super.onItemClick(view, item, position);
        if (multiSelecao) return;
        // A tap on the row whose description equals the uppercased R.string.todas text puts a null
        // extra; any other row is returned as it is.
        LinhaProd linhaProdSel = !item.getDescription().equals(getString(R.string.todas).toUpperCase()) ? item : null;
        getIntent().putExtra("RESULT_LINHA_PROD", linhaProdSel);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    void showResults(List<LinhaProd> linhaProds) {
        getAdapter().replaceItems(linhaProds);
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
        return "SelecionarLinhaProdActivity";
    }

}
