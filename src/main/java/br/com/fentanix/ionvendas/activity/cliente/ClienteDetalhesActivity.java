package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragmentGenerated;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;

/**
 * Details of one client in pages (data, addresses, contacts, finance, purchases...), from where an
 * order for the client is started. Opened from an order it only shows the client.
 */
@SuppressLint("Registered")
public class ClienteDetalhesActivity extends BaseActivity {
  Integer codcli;
  boolean fromRoteiro;
  boolean fromPedido;
  boolean permiteEdicao = true;

  private IniciarPedidoUtil novoPedidoHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransition(R.drawable.bkg_color_clientes, R.color.color_theme_clientes_select);
    novoPedidoHelper = new IniciarPedidoUtil(this, "ClienteDetalhesActivity");
    novoPedidoHelper.restaurarEstado(savedInstanceState);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, ClienteDetalhesPagerFragmentGenerated.builder()
              .codCliente(codcli)
              .modoDetalhesPedido(fromPedido || !permiteEdicao)
              .modoRoteiro(fromRoteiro)
              .build(), "fragment_cliente_detalhes")
          .commit();
    }
  }

  public IniciarPedidoUtil getNovoPedidoHelper() {
    return novoPedidoHelper;
  }

  /**
   * The client of the pages is loaded: the options menu is built again for it.
   */
  public void onClientLoaded() {
    supportInvalidateOptionsMenu();
  }

  public void onTabSelected(int pageId) {
    recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.CLIENTES, AnswerEvent.Action.CLICK, "Aba " + pageId));
  }

  @Override
  protected void onResume() {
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
  protected int getThemeRes() {
    return R.style.AppTheme_Clientes;
  }

  @Override
  protected int getDarkThemeRes() {
    return R.style.AppTheme_Dark_Clientes;
  }

  @Override
  public String getScreenName() {
    return "ClienteDetalhesActivity";
  }
}
