/*
 * Lets the user pick product suppliers as a filter: one with a tap, or several with checkboxes and
 * an apply action, as multiSelecao decides. onPostCreate sets a cancelled result, restores or
 * preselects the selection, marks loading and calls loadFornecedores. loadFornecedores asks
 * FornecedorService for the list, passing whether PrintServiceProvider holds an order and
 * opcaoTodos. The list, or an empty one on error, is shown through showFornecedores. The apply
 * action returns the checked suppliers; in single mode a tap returns the one supplier and
 * finishes.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.FornecedorService;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.adapter.produto.FornecedorAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarFornecedorActivity extends BaseSearchFilterActivity<Fornecedor, FornecedorAdapter> {

    /**
     * Supplier to preselect; when set it also becomes the subtitle and takes precedence over
     * fornecedores.
     */
    Fornecedor fornecedor;

    /**
     * Suppliers to preselect in multi-select mode, applied only on a fresh start without saved
     * state.
     */
    ArrayList<Fornecedor> fornecedores;

    /**
     * Passed as the second argument of listFornecedoresWithTodos; true unless changed.
     */
    boolean opcaoTodos = true;

    /**
     * Chooses the menu and the adapter mode, so it must be final before the adapter is created and
     * the menu is built.
     */
    boolean multiSelecao;

    @Override
    protected int getMenuResource() {
        return multiSelecao ? R.menu.activity_select_many : super.getMenuResource();
    }

    @Override
    protected FornecedorAdapter createAdapter() {
        // The adapter starts empty; rows arrive only through showFornecedores.
        FornecedorAdapter adapter = new FornecedorAdapter(this, new ArrayList<>());
        adapter.setMultiSelect(multiSelecao);
        return adapter;
    }

    void loadFornecedores() {
        // A new service for each call, disposed in finally whether the listing returns or throws.
        FornecedorService service = new FornecedorService();
        try {
            // An open order and opcaoTodos decide which suppliers are listed and whether an
            // "all" row is included.
            showFornecedores(service.listFornecedoresWithTodos(PrintServiceProvider.getInstance().getPedido() != null, opcaoTodos));
        } catch (Exception e) {
            logError(e, "Erro ao listar fornecedores para filtro de produto");
            // The error is logged and the list is emptied through the same showFornecedores path.
            showFornecedores(new ArrayList<>());
        } finally {
            service.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The apply action exists only in the multi-select menu; it returns the checked suppliers
        // as RESULT_FORNECEDORES with RESULT_OK.
        if (item.getItemId() == R.id.action_aplicar) {
            getIntent().putExtra("RESULT_FORNECEDORES", ((FornecedorAdapter) getAdapter()).getSelectedItems());
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Cancelled by default, so leaving without a choice reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        showSuccessSnackbarRes(R.string.selecionar_fornecedor);

        // The saved selection is restored first, then an explicit fornecedor extra is applied over
        // it; the fornecedores extra is applied only when there is no saved state.
        if (savedInstanceState != null) {
            getAdapter().restoreSelection(savedInstanceState);
        }

        if (fornecedor != null) {
            ((FornecedorAdapter) getAdapter()).selectItem(fornecedor);
            getSupportActionBar().setSubtitle(fornecedor.toString());
        } else if (fornecedores != null && savedInstanceState == null) {
            ((FornecedorAdapter) getAdapter()).setSelectedItems(fornecedores);
        }

        // Loading is cleared in showFornecedores, also after a failed load.
        setLoading(true);
        loadFornecedores();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter may be absent if state is saved before the list was set up.
        if (getAdapter() != null) {
            getAdapter().saveSelection(outState);
        }
    }

    @Override
    public void onItemCheckedChanged(View view, int position, Fornecedor item, boolean checked, int id) {
        // The parent call runs first. The bulk step needs multi-select mode and a non-null item:
        // checking the code-0 row selects all, unchecking it clears all.
        super.onItemCheckedChanged(view, position, item, checked, id);
        // The entry with code 0 checks or unchecks every item
        if (multiSelecao && item != null && item.getCodfornec() == 0) {
            if (checked) {
                getAdapter().selectAll();
            } else {
                getAdapter().clearSelection();
            }
        }
    }

    @Override
    public void onItemClick(View view, Fornecedor item, int position) {
        super.onItemClick(view, item, position);
        // In multi-select mode a tap only toggles the row; the result waits for the apply action.
        if (multiSelecao) return;
        if (item.getDescription().equals(getString(R.string.todos).toUpperCase())) {
            item = null;
        }
        getIntent().putExtra("RESULT_CATEGORIA", item);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Replaces the whole list, then clears loading, for both the loaded and the empty list.
     */
    void showFornecedores(List<Fornecedor> result) {
        ((FornecedorAdapter) getAdapter()).replaceItems(result);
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
        return "SelecionarFornecedorActivity";
    }
}
