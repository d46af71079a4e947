package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.support.FlexiblePaymentPlan;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoParcela;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;

/**
 * Flexible payment plan (installments by days) of the current order: the incentive policy, the
 * number of installments, the interval between them and the extra term granted. FlexiblePaymentPlan
 * rebuilds the installments on each change; saving puts the plan on the order and reprocesses the
 * discounts. Without permiteEdicao the plan is only shown.
 */
@SuppressLint("Registered")
public class PedidoConfigurarPlPagIncentivoActivity extends BaseActivity {

  boolean permiteEdicao;

  private FlexiblePaymentPlan plano;
  private TextView textPolitica;
  private TextView textCondicao;
  private EditText editParcelas;
  private EditText editIntervalo;
  private EditText editPrazoConcedido;
  private ArrayAdapter<String> adapter;
  private ActivityResultLauncher<Intent> launcherPolitica;
  private boolean preenchendo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    Pedido pedido = PrintServiceProvider.getInstance().getPedido();
    plano = new FlexiblePaymentPlan(pedido.getPedidoFlexivel() != null ? pedido.getPedidoFlexivel().getPoliticaIncentivo() : null, pedido);

    launcherPolitica = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
      if (result.getResultCode() == RESULT_OK && result.getData() != null) {
        // A new policy starts a new plan; the installment count and interval of the order are kept.
        plano = new FlexiblePaymentPlan((PoliticaIncentivo) result.getData().getSerializableExtra("RESULT_POLITICA"), PrintServiceProvider.getInstance().getPedido());
        preencher();
      }
    });

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    textPolitica = new TextView(this);
    textPolitica.setEnabled(permiteEdicao);
    textPolitica.setOnClickListener(v -> launcherPolitica.launch(PedidoSelecionarPoliticaIncentivoActivity_.intentBuilder(this)
        .withPoliticaIncentivo(plano.getFlexibleOrder().getPoliticaIncentivo()).get()));
    layout.addView(textPolitica);
    editParcelas = criarCampo(layout, getString(R.string.parcelas));
    editIntervalo = criarCampo(layout, "Intervalo (dias)");
    editPrazoConcedido = criarCampo(layout, getString(R.string.prazo));
    textCondicao = new TextView(this);
    layout.addView(textCondicao);
    ListView listView = new ListView(this);
    adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
    listView.setAdapter(adapter);
    layout.addView(listView);
    setContentView(layout);

    preencher();
  }

  private EditText criarCampo(LinearLayout layout, String titulo) {
    EditText edit = new EditText(this);
    edit.setHint(titulo);
    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
    edit.setEnabled(permiteEdicao);
    edit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (!preenchendo) recalcular();
      }
    });
    layout.addView(edit);
    return edit;
  }

  /**
   * Writes the plan into the fields without recalculating it, then shows its installments.
   */
  private void preencher() {
    preenchendo = true;
    PoliticaIncentivo politica = plano.getFlexibleOrder().getPoliticaIncentivo();
    textPolitica.setText(politica != null ? politica.getDescricao() : getString(R.string.selecionar));
    editParcelas.setText(String.valueOf(plano.getFlexibleOrder().getParcelasPedido()));
    editIntervalo.setText(String.valueOf(plano.getFlexibleOrder().getIntervalo()));
    editPrazoConcedido.setText(String.valueOf(plano.getFlexibleOrder().getPrazoConcedido()));
    preenchendo = false;
    exibirParcelas(plano.getPaymentCondition() != null ? plano.getPaymentCondition().getMessage() : "");
  }

  /**
   * Applies the three fields to the plan. Returns false, with the reason on screen, when a value
   * is out of the plan's limits or the installments break the plan's interval.
   */
  private boolean recalcular() {
    try {
      plano.setInstallmentCount(Integer.parseInt(editParcelas.getText().toString()));
      plano.setInterval(Integer.parseInt(editIntervalo.getText().toString()));
      plano.setGrantedTerm(Integer.parseInt(editPrazoConcedido.getText().toString()));
    } catch (Exception e) {
      exibirParcelas(e instanceof NumberFormatException ? "Informe um número" : e.getMessage());
      return false;
    }
    exibirParcelas(plano.getPaymentCondition() != null ? plano.getPaymentCondition().getMessage() : "");
    return plano.getPaymentCondition() == null;
  }

  private void exibirParcelas(String condicao) {
    textCondicao.setText(condicao);
    adapter.clear();
    int numero = 1;
    for (PedidoParcela parcela : plano.getFlexibleOrder().getParcelas()) {
      adapter.add(numero++ + " - " + parcela.getDiasVencimento() + " dias - "
          + TextFormatter.format(this, TextFormatter.FormatType.Currency, parcela.getValor()));
    }
  }

  private void salvar() {
    if (!recalcular()) return;
    PrintServiceProvider.getInstance().getPedido().setPedidoFlexivel(plano.getFlexibleOrder());
    processarDescontos();
  }

  /**
   * Run off the main thread by PedidoConfigurarPlPagIncentivoActivity_: the order manager starts no task on it.
   */
  void processarDescontos() {
    try {
      PrintServiceProvider.getInstance().processarDescontos(null);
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
    if (permiteEdicao) {
      menu.add(Menu.NONE, 1, Menu.NONE, R.string.salvar).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 1) {
      salvar();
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
    return "PedidoConfigurarPlPagIncentivoActivity";
  }
}
