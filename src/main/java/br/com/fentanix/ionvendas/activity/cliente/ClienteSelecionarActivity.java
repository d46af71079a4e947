package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.adapter3.ClienteListAdapter;
import br.com.fentanix.ionvendas.cliente.carteira.RoteiroClientesFragment;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.customer.list.EndlessClientListFragment;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks a client from the client list (or from the day's route when the route is on). The client
 * goes back as the result, or, to a caller that waits for no result, is posted as a ClienteEvent with its tag.
 */
@SuppressLint("Registered")
public class ClienteSelecionarActivity extends BaseActivity implements ClienteListAdapter.Callback {
  String tag;
  String title;
  String acao;
  boolean modoSelecao;
  boolean roteiroAtivado;
  boolean novoPedido;
  boolean retornarSelecao;
  boolean restringirClienteNF;
  boolean selecaoTV8;
  SolicitacaoPedidoHeader solicitacaoPedidoHeader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }
    setResult(Activity.RESULT_CANCELED);

    // A recreated activity keeps the fragment that the fragment manager restored.
    if (savedInstanceState == null) {
      Fragment fragment;
      if (roteiroAtivado) {
        fragment = RoteiroClientesFragment.newBuilder().setSelectionMode(true).build();
      } else {
        fragment = EndlessClientListFragment.newBuilder()
            .withModoSelecaoCliente(true)
            .withClientesNF(restringirClienteNF)
            .withClientesTV8(selecaoTV8)
            .build();
      }
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, fragment, "fragment_selecionar_cliente")
          .commit();
    }
  }

  public void selecionarCliente(Cliente cliente) {
    Intent data = new Intent();
    data.putExtra("cliente", cliente);
    data.putExtra("tag", tag);
    data.putExtra("acao", acao);
    data.putExtra("novoPedido", novoPedido);
    if (solicitacaoPedidoHeader != null) {
      data.putExtra("solicitacaoPedidoHeader", (android.os.Parcelable) solicitacaoPedidoHeader);
    }
    setResult(Activity.RESULT_OK, data);

    // Screens that started this one without waiting for a result get the client by its tag.
    if (getCallingActivity() == null) {
      EventBus.getDefault().post(new ClienteEvent(cliente, tag));
    }
    finish();
  }

  /**
   * The client list hands its row actions to a host that implements its callback: a tapped row is the pick.
   */
  @Override
  public void onItemClicked(EntityListAdapter adapter, Cliente cliente) {
    selecionarCliente(cliente);
  }

  @Override
  public void onSelectionChanged(EntityListAdapter adapter, Cliente cliente) {
  }

  @Override
  public void onNovoPedido(Cliente cliente) {
  }

  @Override
  public void onEditar(Cliente cliente) {
  }

  public static boolean isClienteSelecionado(int requestCode, int resultCode) {
    return resultCode == Activity.RESULT_OK;
  }

  public static Cliente getCliente(Intent data) {
    return (Cliente) data.getSerializableExtra("cliente");
  }

  public static Cliente getClienteSelecionado(Intent data) {
    return getCliente(data);
  }

  public static SolicitacaoPedidoHeader getSolicitacaoPedidoHeader(Intent data) {
    return data.getParcelableExtra("solicitacaoPedidoHeader");
  }

  @Override
  public String getScreenName() {
    return "ClienteSelecionarActivity";
  }
}
