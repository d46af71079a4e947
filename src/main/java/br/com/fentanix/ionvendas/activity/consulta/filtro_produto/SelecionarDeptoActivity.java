/*
 * Lets the user pick one product department as a filter. setupList sets a cancelled result, shows
 * a prompt and puts the current department in the subtitle. onPostCreate marks loading and calls
 * loadDepartamentos, which fetches the list from ProdutoDepartamentoBll and hands it, or an empty
 * list on error, to showDepartamentos. A tap returns the department as RESULT_DEPTO and finishes.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.ProdutoDepartamentoBll;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.adapter.produto.ProdutoDepartamentoAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarDeptoActivity extends BaseSearchFilterActivity<ProdutoDepartamento, ProdutoDepartamentoAdapter> {

    /**
     * Current department, filled from the produtoDepartamento extra by SelecionarDeptoActivity_;
     * used only for the subtitle.
     */
    ProdutoDepartamento departamento;

    @Override
    protected void setupList() {
        // Runs after the parent setup each time views are bound; the cancelled result means
        // leaving without a tap reports RESULT_CANCELED.
        super.setupList();
        setResult(RESULT_CANCELED);
        showSuccessSnackbarRes(R.string.selecionar_departamento);
        if (departamento != null) {
            getSupportActionBar().setSubtitle(departamento.toString());
        }
    }

    @Override
    protected ProdutoDepartamentoAdapter createAdapter() {
        return new ProdutoDepartamentoAdapter(this, new ArrayList<>());
    }

    void loadDepartamentos() {
        // A new instance for each call, disposed in finally whether the listing returns or throws.
        ProdutoDepartamentoBll departamentoBll = new ProdutoDepartamentoBll();
        try {
            // Whether an order is open is passed to the listing and decides which
            // departments come back.
            showDepartamentos(departamentoBll.listDepartamentos(PrintServiceProvider.getInstance().getPedido() != null));
        } catch (Exception e) {
            logError(e, "Erro ao listar departamentos para filtro de produto");
            // The failure is logged and an empty list still reaches showDepartamentos, which
            // clears loading.
            showDepartamentos(new ArrayList<>());
        } finally {
            departamentoBll.dispose();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading is switched on before the load; showDepartamentos switches it off.
        setLoading(true);
        loadDepartamentos();
    }

    @Override
    public void onItemClick(View view, ProdutoDepartamento item, int position) {
        super.onItemClick(view, item, position);
        if (item.getDescricao().equals(getString(R.string.todos).toUpperCase())) {
            item = null;
        }
        getIntent().putExtra("RESULT_DEPTO", item);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Replaces the whole list, then clears loading, for both the loaded and the empty list.
     */
    void showDepartamentos(List<ProdutoDepartamento> result) {
        ((ProdutoDepartamentoAdapter)getAdapter()).replaceItems(result);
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
        return "SelecionarDeptoActivity";
    }
}
