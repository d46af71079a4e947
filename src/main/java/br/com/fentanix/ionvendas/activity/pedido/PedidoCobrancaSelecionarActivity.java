package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter4.CobrancaAdapter;
import br.com.fentanix.ionvendas.bll.CobrancaBll;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a billing type (cobrança): the ones available to the current order, or all of them for the
 * client's credit request. The pick goes back under "RESULT_COBRANCA".
 */
@SuppressLint("Registered")
public class PedidoCobrancaSelecionarActivity extends BaseSearchFilterActivity<Cobranca, CobrancaAdapter> {

  public enum OrigemCobranca {
    PEDIDO, CLIENTE
  }

  OrigemCobranca origem = OrigemCobranca.PEDIDO;
  CharSequence descricaoSelecionada;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    listView = new ListView(this);
    setContentView(listView);
    setResult(RESULT_CANCELED);
    setupList();
  }

  @Override
  protected CobrancaAdapter createAdapter() {
    List<Cobranca> cobrancas = new ArrayList<>();
    if (origem == OrigemCobranca.PEDIDO) {
      if (PrintServiceProvider.getInstance().getPedido() != null
          && PrintServiceProvider.getInstance().getPedido().getCobrancasDisponiveis() != null) {
        cobrancas.addAll(PrintServiceProvider.getInstance().getPedido().getCobrancasDisponiveis());
      }
    } else {
      CobrancaBll bll = new CobrancaBll();
      try {
        cobrancas.addAll(bll.listAllCobrancas());
      } finally {
        bll.dispose();
      }
    }

    CobrancaAdapter adapter = new CobrancaAdapter(this, cobrancas);
    if (descricaoSelecionada != null) {
      for (Cobranca cobranca : cobrancas) {
        if (descricaoSelecionada.toString().equals(cobranca.toString())) {
          adapter.selectItem(cobranca);
        }
      }
    }
    return adapter;
  }

  @Override
  public void onItemClick(View view, Cobranca item, int position) {
    super.onItemClick(view, item, position);
    getIntent().putExtra("RESULT_COBRANCA", item);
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
    return "PedidoCobrancaSelecionarActivity";
  }
}
