package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.cliente.carteira.ClientesViewPagerFragment;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager;
import br.com.fentanix.ionvendas.ui.helper.MaskLegendDialog;

/**
 * Clients area of the drawer: the client portfolio and the route in pages, and the start of an
 * order for a client.
 */
@SuppressLint("Registered")
public class ClientesActivity extends BaseDrawerActivity {

  private IniciarPedidoUtil novoPedidoHelper;

  /**
   * Starts the registration of a new client (menu "novo cliente" of the client pages) and opens its
   * form when the client manager has it ready.
   */
  private ClienteManager clienteManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    novoPedidoHelper = new IniciarPedidoUtil(this, "ClientesActivity");
    novoPedidoHelper.restaurarEstado(savedInstanceState);
    clienteManager = new ClienteManager(this);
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

  /**
   * Menu items of the client pages that act on the whole area: a new client, the clients' map, a
   * prospect visit, the portfolio of submitted clients and the legend of the clients' marks.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_novo_cliente) {
      clienteManager.startCreate();
      return true;
    } else if (item.getItemId() == R.id.action_cliente_mapa) {
      ClienteMapaActivity_.builderForContext(this).start();
      return true;
    } else if (item.getItemId() == R.id.action_realizar_prospecao) {
      ClienteProspecaoActivity_.createIntentBuilder(this).start();
      return true;
    } else if (item.getItemId() == R.id.action_gerenciar_carteira) {
      ClienteGerenciarCarteiraActivity_.builderForContext(this).start();
      return true;
    } else if (item.getItemId() == R.id.action_legenda_marcacoes) {
      MaskLegendDialog.showLegend(this, Mask.MaskType.CLIENTES);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    novoPedidoHelper.retomar();
    clienteManager.registerBus();
  }

  @Override
  protected void onPause() {
    novoPedidoHelper.pausar();
    clienteManager.unregisterBus();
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
