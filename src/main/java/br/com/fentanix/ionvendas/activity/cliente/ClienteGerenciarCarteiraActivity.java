package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.cliente.carteira.ClienteGerenciarCarteiraListagemFragment;
import br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager;

/**
 * Screen of the client portfolio: the list of clients with their summary, where a client is
 * edited, reloaded or deleted through the ClienteManager of this screen.
 */
@SuppressLint("Registered")
public class ClienteGerenciarCarteiraActivity extends BaseActivity {

  private ClienteManager clienteManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    clienteManager = new ClienteManager(this);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, ClienteGerenciarCarteiraListagemFragment.builder().build(), "fragment_carteira")
          .commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    clienteManager.registerBus();
  }

  @Override
  protected void onPause() {
    clienteManager.unregisterBus();
    super.onPause();
  }

  public ClienteManager getClienteManager() {
    return clienteManager;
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
    return "ClienteGerenciarCarteiraActivity";
  }
}
