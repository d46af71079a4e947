package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;

/**
 * Clients area of the drawer: the client portfolio and the route in pages, and the start of an
 * order for a client.
 */
@SuppressLint("Registered")
public class ClientesActivity extends BaseDrawerActivity {

  private IniciarPedidoUtil novoPedidoHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    novoPedidoHelper = new IniciarPedidoUtil(this, "ClientesActivity");
    novoPedidoHelper.restaurarEstado(savedInstanceState);
  }

  void initViews() {
    initDrawerActivity();

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (getSupportFragmentManager().findFragmentByTag("fragment_clientes") == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, ClientesViewPagerFragment.newBuilder().build(), "fragment_clientes")
          .commit();
    }
  }

  public IniciarPedidoUtil getNovoPedidoHelper() {
    return novoPedidoHelper;
  }

  @Override
  public void onResume() {
    super.onResume();
    novoPedidoHelper.retomar();
  }

  @Override
  protected void onPause() {
    novoPedidoHelper.pausar();
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    novoPedidoHelper.salvarEstado(outState);
  }

  @Override
  protected void onDestroy() {
    novoPedidoHelper.destruir();
    super.onDestroy();
  }

  @Override
  public int getToolbarColor() {
    return R.drawable.bkg_color_clientes;
  }

  @Override
  public int getStatusBarColor() {
    return R.color.color_theme_clientes_select;
  }

  @Override
  public int getAccountBackgroundColor() {
    return R.color.color_theme_clientes;
  }

  @Override
  public String getScreenName() {
    return "ClientesActivity";
  }
}
