package br.com.fentanix.ionvendas.activity.consulta.politicas;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.consulta.politica.PoliticaFilterFragment;
import br.com.fentanix.ionvendas.consulta.politica.PoliticasFiltroFragment;
import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;

/**
 * Filter of the commercial policies query (branch, payment plan, region, table, segment, supplier,
 * product groups, validity); the search opens the list of the matching policies.
 */
@SuppressLint("Registered")
public class ConsultaPoliticasActivity extends ConsultaBaseActivity implements PoliticaFilterFragment.FilterChangedListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, PoliticasFiltroFragment.newBuilder().build(), "fragment_politicas_filtro")
          .commit();
    }
  }

  @Override
  public void onFilterChanged(PoliticaSearch politicaSearch) {
    ConsultaPoliticasListagemActivity_.intentBuilder(this).politicaSearch(politicaSearch).start();
  }

  @Override
  public String getScreenName() {
    return "ConsultaPoliticasActivity";
  }
}
