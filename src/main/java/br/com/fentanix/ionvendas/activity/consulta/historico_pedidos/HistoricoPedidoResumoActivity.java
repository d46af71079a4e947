package br.com.fentanix.ionvendas.activity.consulta.historico_pedidos;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.fragment.historico.pedido.PedidoViewPagerFragment;

/**
 * Summary of an order of the history (details, items, shortages, criticisms) in pages.
 */
@SuppressLint("Registered")
public class HistoricoPedidoResumoActivity extends BaseActivity {
  Long numero;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransition(R.drawable.bkg_color_pedidos, R.color.color_theme_pedidos_select);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, PedidoViewPagerFragment.builder().withPedidoNumero(numero).build(), "fragment_pedido_resumo")
          .commit();
    }
  }

  @Override
  public String getScreenName() {
    return "HistoricoPedidoResumoActivity";
  }
}
