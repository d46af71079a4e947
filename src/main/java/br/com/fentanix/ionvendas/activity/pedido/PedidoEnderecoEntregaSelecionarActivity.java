package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter4.EnderecoEntregaAdapter;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the delivery address of the current order among the client's delivery addresses. The pick
 * goes back under "RESULT_ENDERECO_ENTREGA".
 */
@SuppressLint("Registered")
public class PedidoEnderecoEntregaSelecionarActivity extends BaseSearchFilterActivity<ClienteEndereco, EnderecoEntregaAdapter> {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    listView = new ListView(this);
    setContentView(listView);
    setResult(RESULT_CANCELED);
    setupList();
  }

  @Override
  protected EnderecoEntregaAdapter createAdapter() {
    List<ClienteEndereco> enderecos = new ArrayList<>();
    if (PrintServiceProvider.getInstance().getPedido() != null) {
      enderecos.addAll(PrintServiceProvider.getInstance().getPedido().getCliente().getEnderecosEntrega());
    }
    return new EnderecoEntregaAdapter(this, enderecos);
  }

  @Override
  public void onItemClick(View view, ClienteEndereco item, int position) {
    super.onItemClick(view, item, position);
    getIntent().putExtra("RESULT_ENDERECO_ENTREGA", item);
    setResult(RESULT_OK, getIntent());
    finish();
  }

  @Override
  protected int getThemeRes() {
    return R.style.AppTheme_Pedido;
  }

  @Override
  protected int getDarkThemeRes() {
    return R.style.AppTheme_Dark_Pedido;
  }

  @Override
  public String getScreenName() {
    return "PedidoEnderecoEntregaSelecionarActivity";
  }
}
