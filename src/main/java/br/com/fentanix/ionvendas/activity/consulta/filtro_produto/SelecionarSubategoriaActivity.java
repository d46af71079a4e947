/*
 * Lets the user pick one subcategory, or several when multiSelecao is on, within a required
 * category and an optional section and department. onPostCreate checks that codcategoria was
 * supplied and applies any restored or passed-in selection. It then turns loading on and loads the
 * list from ProdutoSubcategoriaBll into the adapter. In single mode a tap returns
 * RESULT_SUBCATEGORIA; in multi mode the apply menu action returns RESULT_SUBCATEGORIAS with the
 * checked items.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter.produto.ProdutoSubcategoriaAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoSubcategoriaBll;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarSubategoriaActivity
        extends BaseSearchFilterActivity<ProdutoSubcategoria, ProdutoSubcategoriaAdapter> {

    int codcategoria;
    ProdutoSubcategoria subcategoria;
    ArrayList<ProdutoSubcategoria> subcategorias;
    int codDepartamento;
    int codSecao;
    boolean opcaoTodos;
    boolean multiSelecao;

    /**
     * -1 marks a code as not supplied. onPostCreate rejects a missing codcategoria, while an
     * absent section or department keeps -1 and is passed to listSubcategorias as is; opcaoTodos
     * starts true.
     */
    public SelecionarSubategoriaActivity(){
        codcategoria = -1;
        codDepartamento = -1;
        codSecao = -1;
        opcaoTodos = true;
    }

    @Override
    public String getScreenName() {
        return "SelecionarSubategoriaActivity";
    }

    @Override
    protected int getMenuResource() {
        // Multi-select mode uses the menu holding the apply action that onOptionsItemSelected
        // handles.
        return multiSelecao ? R.menu.activity_select_many : super.getMenuResource();
    }

    @Override
    protected ProdutoSubcategoriaAdapter createAdapter() {
        ProdutoSubcategoriaAdapter adapter = new ProdutoSubcategoriaAdapter(this, new ArrayList<>());
        // The adapter's mode is fixed when it is created, so multiSelecao must already be set by
        // then.
        adapter.setMultiSelect(multiSelecao);
        return adapter;
    }

    void loadItems() {
        ProdutoSubcategoriaBll subcategoriaBll = new ProdutoSubcategoriaBll();

        try {
            // The fourth argument is always null here, and opcaoTodos is passed last.
            List<ProdutoSubcategoria> subcategorias = subcategoriaBll.listSubcategorias(
                    codcategoria, codSecao, codDepartamento, null, opcaoTodos);

            showItems(subcategorias);
        } catch (Exception ex) {
            logError(ex, "Erro ao listar subcategorias para filtro de produto");
            showItems(new ArrayList<>());
            // runOnUiThread lets the toast appear whichever thread runs loadItems.
            runOnUiThread(() -> Toast.makeText(this, "Erro ao listar subcategorias", Toast.LENGTH_LONG).show());
        } finally {
            subcategoriaBll.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_aplicar) {
            // Sends whatever the adapter reports as selected, on the launching intent, so the
            // caller's original extras come back too.
            getIntent().putExtra("RESULT_SUBCATEGORIAS", getAdapter().getSelectedItems());
            setResult(RESULT_OK, getIntent());
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Throws when nothing replaced the constructor's -1 default for the category code.
        if (codcategoria == -1) {
            throw new RuntimeException("Você deve informar o codcategoria como extra dessa activity");
        }

        // Defaults to cancelled, so backing out returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        showSuccessSnackbarRes(R.string.selecionar_subcategoria);

        // A restored selection is applied first; a passed-in subcategoria then replaces it, and a
        // passed-in list is applied only when there is no saved state.
        if (savedInstanceState != null) {
            getAdapter().restoreSelection(savedInstanceState);
        }

        if (subcategoria != null) {
            getAdapter().selectItem(subcategoria);
            getSupportActionBar().setSubtitle(subcategoria.toString());
        } else if (subcategorias != null && savedInstanceState == null) {
            getAdapter().setSelectedItems(subcategorias);
        }

        setLoading(true);
        loadItems();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no adapter exists yet.
        if (getAdapter() != null) {
            getAdapter().saveSelection(outState);
        }
    }

    @Override
    public void onItemCheckedChanged(View view, int position, ProdutoSubcategoria item, boolean isChecked, int checkedItemsCount) {
        super.onItemCheckedChanged(view, position, item, isChecked, checkedItemsCount);
        // In multi-select mode, the row whose codcategoria is 0 works as select-all: checking it
        // calls selectAll and unchecking it calls clearSelection.
        if (multiSelecao && item != null && item.getCodcategoria() == 0) {
            if (isChecked) {
                getAdapter().selectAll();
            } else {
                getAdapter().clearSelection();
            }
        }
    }

    @Override
    public void onItemClick(View view, ProdutoSubcategoria item, int position) {
        super.onItemClick(view, item, position);

        // In multi-select mode a tap does not finish the screen; results leave only through the
        // apply action.
        if (multiSelecao)
            return;

        // The entry whose description equals the uppercased todas string returns null, meaning no
        // subcategory; toUpperCase uses the default locale.
        final ProdutoSubcategoria subcategoria = !item.getDescricao().equals(getString(R.string.todas).toUpperCase()) ? item : null;
        getIntent().putExtra("RESULT_SUBCATEGORIA", subcategoria);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    void showItems(List<ProdutoSubcategoria> items) {
        getAdapter().replaceItems(items);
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
}
