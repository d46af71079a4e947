package br.com.fentanix.ionvendas.activity.consulta.politicas;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.consulta.politica.PoliticasFragment;
import br.com.fentanix.ionvendas.entity.container.PoliticaSearch;

/**
 * List of the commercial policies that match the filter chosen in ConsultaPoliticasActivity.
 */
@SuppressLint("Registered")
public class ConsultaPoliticasListagemActivity extends ConsultaBaseActivity {
  PoliticaSearch politicaSearch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, PoliticasFragment.newBuilder().politicaSearch(politicaSearch).build(), "fragment_politicas")
          .commit();
    }
  }

  @Override
  public String getScreenName() {
    return "ConsultaPoliticasListagemActivity";
  }
}
