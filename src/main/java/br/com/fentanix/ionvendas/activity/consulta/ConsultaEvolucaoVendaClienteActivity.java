package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.view.EvolucaoVendasClienteView_;

/**
 * Sales evolution of a client month by month; the client is picked when the screen opens.
 */
@SuppressLint("Registered")
public class ConsultaEvolucaoVendaClienteActivity extends ConsultaBaseActivity {
  int codigoCliente;

  private EvolucaoVendasClienteView_ evolucaoView;
  private ActivityResultLauncher<Intent> clienteLauncher;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      codigoCliente = savedInstanceState.getInt("codigoCliente", codigoCliente);
    }

    evolucaoView = new EvolucaoVendasClienteView_(this);
    evolucaoView.onFinishInflate();
    setContentView(evolucaoView);

    clienteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
      if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
        Cliente cliente = ClienteSelecionarActivity.getCliente(result.getData());
        codigoCliente = cliente.getCodcli();
        showEvolucao();
      } else if (codigoCliente == 0) {
        finish();
      }
    });

    if (codigoCliente == 0) {
      clienteLauncher.launch(ClienteSelecionarActivity_.intent(this).modoSelecao(true).get());
    } else {
      showEvolucao();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("codigoCliente", codigoCliente);
  }

  private void showEvolucao() {
    evolucaoView.setCodigoCliente(codigoCliente);
    evolucaoView.loadData();
  }

  @Override
  public String getScreenName() {
    return "ConsultaEvolucaoVendaClienteActivity";
  }
}
