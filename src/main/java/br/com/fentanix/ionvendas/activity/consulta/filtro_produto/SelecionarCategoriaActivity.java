/*
 * Lets the user pick product categories as a filter: one with a single tap, or several with
 * checkboxes and an apply action, as multiSelecao decides. onPostCreate sets a cancelled result,
 * restores or preselects the selection, marks loading and calls loadCategorias. loadCategorias
 * asks ProdutoCategoriaService for the list by codSecao, codepto and opcaoTodos, then hands it to
 * showCategorias. The fields are filled from intent extras by SelecionarCategoriaActivity_. The
 * caller gets RESULT_CATEGORIA from a tap or RESULT_CATEGORIAS from the apply action.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.ProdutoCategoriaService;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.adapter.produto.ProdutoCategoriaAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarCategoriaActivity extends BaseSearchFilterActivity<ProdutoCategoria, ProdutoCategoriaAdapter> {

    /**
     * Category to preselect; when set it also becomes the action-bar subtitle and takes precedence
     * over categorias.
     */
    ProdutoCategoria categoria;

    /**
     * Categories to preselect in multi-select mode, applied only on a fresh start without saved
     * state.
     */
    ArrayList<ProdutoCategoria> categorias;

    /**
     * Passed as is, together with codepto, to listCategorias; stays -1 unless an extra sets it.
     */
    int codSecao = -1;

    int codepto = -1;

    /**
     * Passed as the last argument of listCategorias; true unless an extra says otherwise.
     */
    boolean opcaoTodos = true;

    /**
     * Chooses both the menu and the adapter mode, so it must hold its final value before the
     * adapter is created and the menu is built.
     */
    boolean multiSelecao;

    @Override
    protected int getMenuResource() {
        return multiSelecao ? R.menu.activity_select_many : super.getMenuResource();
    }

    @Override
    protected ProdutoCategoriaAdapter createAdapter() {
        // The adapter starts empty; rows arrive only through showCategorias once the load
        // finishes.
        ProdutoCategoriaAdapter adapter = new ProdutoCategoriaAdapter(this, new ArrayList<>());
        adapter.setMultiSelect(multiSelecao);
        return adapter;
    }

    void loadCategorias() {
        // A new service for each call, disposed in finally whether the listing returns or throws.
        ProdutoCategoriaService service = new ProdutoCategoriaService();
        try {
            showCategorias(service.listCategorias(codSecao, codepto, null, opcaoTodos));
        } catch (Exception e) {
            logError(e, "Erro ao listar categorias para filtro de produto");
            // On failure the error is logged and the list is emptied through the same
            // showCategorias path.
            showCategorias(new ArrayList<>());
        } finally {
            service.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The apply action exists only in the multi-select menu: it puts the checked items on the
        // launching intent and closes with RESULT_OK.
        if (item.getItemId() == R.id.action_aplicar) {
            getIntent().putExtra("RESULT_CATEGORIAS", ((ProdutoCategoriaAdapter) getAdapter()).getSelectedItems());
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Cancelled by default, so leaving without a choice reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        showSuccessSnackbarRes(R.string.selecionar_categoria);
        // Restore the saved selection before applying extras, so an explicit categoria extra is
        // applied on top; the categorias extra is applied only when there is no saved state.
        if (savedInstanceState != null) {
            getAdapter().restoreSelection(savedInstanceState);
        }
        if (categoria != null) {
            ((ProdutoCategoriaAdapter) getAdapter()).selectItem(categoria);
            // The current category text goes to getSupportActionBar().setSubtitle, shown as it stands.
            getSupportActionBar().setSubtitle(categoria.toString());
        } else if (categorias != null && savedInstanceState == null) {
            ((ProdutoCategoriaAdapter) getAdapter()).setSelectedItems(categorias);
        }

        // Loading is switched on before the background load; showCategorias switches it off, also
        // after a failed load.
        setLoading(true);
        loadCategorias();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter may not exist yet if state is saved before the list was set up.
        if (getAdapter() != null) {
            getAdapter().saveSelection(outState);
        }
    }

    @Override
    public void onItemCheckedChanged(View view, int position, ProdutoCategoria item, boolean checked, int id) {
        // The parent call runs first. The bulk step needs multi-select mode and a non-null item:
        // checking the code-0 row selects all rows, unchecking it clears them.
        super.onItemCheckedChanged(view, position, item, checked, id);
        // The entry with code 0 checks or unchecks every item
        if(multiSelecao && item != null && item.getCodcategoria() == 0){
            if(checked){
                getAdapter().selectAll();
            }else{
                getAdapter().clearSelection();
            }
        }
    }

    @Override
    public void onItemClick(View view, ProdutoCategoria item, int position) {
        super.onItemClick(view, item, position);
        // In multi-select mode a tap only toggles the row; the result waits for the apply action.
        if (multiSelecao) return;
        // A row whose description equals the upper-cased R.string.todas text is returned as a null
        // extra instead of the row itself.
        if (item.getDescricao().equals(getString(R.string.todas).toUpperCase())) {
            item = null;
        }
        getIntent().putExtra("RESULT_CATEGORIA", item);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Replaces the whole list, then clears loading; the same path serves the loaded list and the
     * empty list after an error.
     */
    void showCategorias(List<ProdutoCategoria> result) {
        ((ProdutoCategoriaAdapter)getAdapter()).replaceItems(result);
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
        return "SelecionarCategoriaActivity";
    }
}
