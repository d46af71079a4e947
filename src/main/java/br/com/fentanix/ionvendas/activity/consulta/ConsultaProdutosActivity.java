package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultaProdutosFragmentBinder;
import br.com.fentanix.ionvendas.consulta.filtro.ProductFilterFragment;
import br.com.fentanix.ionvendas.consulta.filtro.ProdutoFiltroFragment;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;

/**
 * Product query: the filter, and its result beside it on a two-pane layout (secundaryFrame) or in
 * ConsultaProdutosResultActivity.
 */
@SuppressLint("Registered")
public class ConsultaProdutosActivity extends ConsultaBaseActivity implements ProdutoFiltroFragment.OnFilterChangedListener {
  long timeStart;
  View secundaryFrame;

  private ProdutoSearch produtoSearch;

  void afterViews() {
    resetToolbarElevation();

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, ProductFilterFragment.newBuilder().withTimeStart(timeStart).build())
          .commit();
    }
  }

  public ProdutoSearch getProdutoSearch() {
    return produtoSearch;
  }

  @Override
  public void onFilterChanged(ProdutoSearch produtoSearch) {
    this.produtoSearch = produtoSearch;

    if (secundaryFrame != null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.secundaryFrame, ConsultaProdutosFragmentBinder.newBuilder().withProdutoSearch(produtoSearch).build())
          .commit();
    } else {
      ConsultaProdutosResultActivity_.builderForContext(this).withProdutoSearch(produtoSearch).start();
    }
  }

  @Override
  public String getScreenName() {
    return "ConsultaProdutosActivity";
  }
}
