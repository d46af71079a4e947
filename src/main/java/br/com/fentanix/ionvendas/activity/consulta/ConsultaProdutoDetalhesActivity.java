package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;
import br.com.fentanix.ionvendas.ui.produto.politicas.ProdutoPoliticasPagerFragment;

/**
 * Commercial policies that apply to a product of the product query, with the filter of that query.
 */
@SuppressLint("Registered")
public class ConsultaProdutoDetalhesActivity extends ConsultaBaseActivity {
  Produto produto;
  ProdutoSearch produtoSearch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (produto != null && getSupportActionBar() != null) {
      getSupportActionBar().setSubtitle(produto.toString());
    }

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, ProdutoPoliticasPagerFragment.builder().produto(produto).produtoSearch(produtoSearch).build(), "fragment_produto_politicas")
          .commit();
    }
  }

  @Override
  public String getScreenName() {
    return "ConsultaProdutoDetalhesActivity";
  }
}
