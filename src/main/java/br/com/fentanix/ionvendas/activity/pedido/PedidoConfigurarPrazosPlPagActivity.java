package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.PlPagVencVariavel;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Due dates of the variable payment plan (installments by value) of the current order. A tap on a
 * date removes it; the menu adds a date or applies the list to the order, which recomputes the
 * plan's average term and discount.
 */
@SuppressLint("Registered")
public class PedidoConfigurarPrazosPlPagActivity extends BaseActivity {

  private Plpag plano;
  private final List<PlPagVencVariavel> vencimentos = new ArrayList<>();
  private ArrayAdapter<String> adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    plano = PaymentPlanHelper.getPlan(PrintServiceProvider.getInstance().getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM);
    vencimentos.addAll(plano.getVencimentosPlanoVariavel());

    ListView listView = new ListView(this);
    adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      vencimentos.remove(position);
      atualizarLista();
    });
    setContentView(listView);
    atualizarLista();
  }

  /**
   * Keeps the dates in ascending order and numbers the installments from 1.
   */
  private void atualizarLista() {
    Collections.sort(vencimentos, (a, b) -> a.getVencimento().compareTo(b.getVencimento()));
    adapter.clear();
    for (int i = 0; i < vencimentos.size(); i++) {
      vencimentos.get(i).setParcela(i + 1);
      adapter.add((i + 1) + " - " + DateUtil.formatDate(vencimentos.get(i).getVencimento(), "dd/MM/yyyy"));
    }
  }

  private void adicionarVencimento() {
    int maximo = plano.getNumparcelas() == null ? 0 : plano.getNumparcelas();
    if (vencimentos.size() >= maximo) {
      Toast.makeText(this, "O plano de pagamento permite no máximo " + maximo + " parcela(s).", Toast.LENGTH_SHORT).show();
      return;
    }
    // The picker starts at the last due date, or at today when there is none.
    Calendar inicio = Calendar.getInstance();
    if (!vencimentos.isEmpty()) {
      inicio.setTime(vencimentos.get(vencimentos.size() - 1).getVencimento());
    }
    new DatePickerDialog(this, (view, ano, mes, dia) -> {
      vencimentos.add(new PlPagVencVariavel(vencimentos.size() + 1, new LocalDate(ano, mes + 1, dia).toDate()));
      atualizarLista();
    }, inicio.get(Calendar.YEAR), inicio.get(Calendar.MONTH), inicio.get(Calendar.DAY_OF_MONTH)).show();
  }

  private void aplicarVencimentos() {
    plano.setVencimentosPlanoVariavel(new ArrayList<>(vencimentos));
    alterarVencimentos();
  }

  /**
   * Run off the main thread by PedidoConfigurarPrazosPlPagActivity_: the order manager starts no task on it.
   */
  void alterarVencimentos() {
    try {
      PrintServiceProvider.getInstance().alterarVencimentos(plano);
      runOnUiThread(() -> {
        setResult(RESULT_OK);
        finish();
      });
    } catch (Exception e) {
      runOnUiThread(() -> ErrorDialog.showException(this, e));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, 1, Menu.NONE, R.string.adicionar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    menu.add(Menu.NONE, 2, Menu.NONE, R.string.salvar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 1) {
      adicionarVencimento();
      return true;
    } else if (item.getItemId() == 2) {
      aplicarVencimentos();
      return true;
    }
    return super.onOptionsItemSelected(item);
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
    return "PedidoConfigurarPrazosPlPagActivity";
  }
}
