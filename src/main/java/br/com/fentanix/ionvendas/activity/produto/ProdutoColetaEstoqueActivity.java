package br.com.fentanix.ionvendas.activity.produto;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter5.ProdutoColetaEstoqueAdapter;
import br.com.fentanix.ionvendas.bll.ColetaEstoqueBll;
import br.com.fentanix.ionvendas.entity.filter.ColetaEstoqueFilter;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.view.row.ProdutoColetaEstoqueRowView;
import br.com.fentanix.libraries.endlesslist.lib.widgets.EndlessListView;

import java.util.Date;

import app.query.FilterSet;

/**
 * Stock collection at a client: the products of the collection filter with the stock typed for each
 * one, stored in the client's collection of the day.
 */
@SuppressLint("Registered")
public class ProdutoColetaEstoqueActivity extends BaseActivity implements ProdutoColetaEstoqueRowView.ProdutoColetaEstoqueListener, FilterSet.FilterSetHolder {
  int codcli;

  private String coletaId;
  private ProdutoColetaEstoqueAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ColetaEstoqueBll bll = new ColetaEstoqueBll();
    try {
      coletaId = bll.getColetaIdentifier(codcli, new Date());
    } finally {
      bll.dispose();
    }

    // The endless list asks the adapter for the pages of the rows it shows.
    EndlessListView listView = new EndlessListView(this);
    setContentView(listView);
    adapter = new ProdutoColetaEstoqueAdapter(this, getSupportLoaderManager(), this, false);
    adapter.setFilterConfig(this);
    listView.setAdapter(adapter);
    adapter.reload();
  }

  @Override
  public FilterSet getFilterSet() {
    FilterSet filters = ColetaEstoqueBll.createColetaFilter(this);
    filters.addFilter(ColetaEstoqueFilter.COLETA_ID(coletaId));
    // The product list reads the mix and out-of-stock choices: every product of the collection, in stock or not.
    filters.addFilter(ColetaEstoqueFilter.FILTER_MIX(false));
    filters.addFilter(ColetaEstoqueFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(true));
    return filters;
  }

  @Override
  public void onEstoqueChanged(ClienteColetaEstoqueItem item, Double oldEstoque, Double newEstoque) {
    item.setColetaID(coletaId);
    item.setEstoque(newEstoque);
    ColetaEstoqueBll bll = new ColetaEstoqueBll();
    try {
      bll.saveItemColeta(codcli, item);
    } catch (Exception e) {
      item.setEstoque(oldEstoque);
      handleError(e);
    } finally {
      bll.dispose();
    }
  }

  @Override
  public FragmentManager provideFragmentManager() {
    return getSupportFragmentManager();
  }

  @Override
  protected int getThemeRes() {
    return R.style.AppTheme_Produtos;
  }

  @Override
  protected int getDarkThemeRes() {
    return R.style.AppTheme_Dark_Produtos;
  }

  @Override
  public String getScreenName() {
    return "ProdutoColetaEstoqueActivity";
  }
}
