/*
 * Lets the user pick a product section, optionally narrowed to one department, and returns the
 * choice to the caller. onPostCreate turns loading on and calls loadItems, which asks
 * ProdutoSecaoService for the sections and hands them to showItems. showItems fills the adapter
 * and turns loading off. Tapping a row puts it, or null for the all entry, into the launching
 * intent and finishes with RESULT_OK.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter.produto.ProdutoSecaoAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoSecaoService;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class SelecionarSecaoActivity
        extends BaseSearchFilterActivity<ProdutoSecao, ProdutoSecaoAdapter>{

    /**
     * Both come from the caller's extras and feed the action bar subtitle in setupList; when
     * departamento is null, listSecoes receives a null department code.
     */
    ProdutoDepartamento departamento;
    ProdutoSecao secao;

    @Override
    public String getScreenName() {
        return "SelecionarSecaoActivity";
    }

    @Override
    protected void setupList() {
        super.setupList();
        // Defaults to cancelled, so leaving without a pick returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        showSuccessSnackbarRes(R.string.selecionar_secao);

        if(departamento != null){
            getSupportActionBar().setSubtitle(departamento.toString());
        }

        // This check runs after the department check, so when both are given the section's text
        // replaces the department subtitle.
        if(secao != null){
            getSupportActionBar().setSubtitle(secao.toString());
        }
    }

    @Override
    protected ProdutoSecaoAdapter createAdapter(){
        return new ProdutoSecaoAdapter(this, new ArrayList<>());
    }

    /**
     * This runs in the background through the subclass; any exception is logged and an empty list
     * is shown, so loading is turned off.
     */
    void loadItems(){
        ProdutoSecaoService secaoService = new ProdutoSecaoService();

        try {
            Integer codDepartamento = null;

            if(departamento != null){
                codDepartamento = departamento.getCodepto();
            }

            // The second argument is true only while PrintServiceProvider holds a current pedido.
            List<ProdutoSecao> secoes = secaoService.listSecoes(codDepartamento, PrintServiceProvider.getInstance().getPedido() != null);
            showItems(secoes);
        } catch (Exception ex){
            logError(ex, "Erro ao listar seções para filtro de produto");
            showItems(new ArrayList<>());
        } finally {
            // dispose runs on both the success path and the error path.
            secaoService.dispose();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        setLoading(true);
        loadItems();
    }

    @Override
    public void onItemClick(View view, ProdutoSecao item, int position) {
        super.onItemClick(view, item, position);

        final ProdutoSecao secao = !item.getDescricao().equals(getString(R.string.todos).toUpperCase()) ? item : null;
        // The launching intent is reused, so its original produtoDepartamento and produtoSecao
        // extras go back along with RESULT_SECAO.
        getIntent().putExtra("RESULT_SECAO", secao);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    void showItems(List<ProdutoSecao> items){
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
