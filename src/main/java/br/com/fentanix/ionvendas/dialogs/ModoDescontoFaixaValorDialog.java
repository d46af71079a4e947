/*
 * Lets the user pick how a discount by value range is processed, either removing the discount or
 * using the current account, and writes the pick into the response extras of the alert message
 * that triggered it. The alert comes in through the setter rather than the arguments bundle, so it
 * is kept across recreation through the "alert" saved-state entry. Which options appear depends on
 * a bitmask in the current order's configuration.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class ModoDescontoFaixaValorDialog extends PedidoDialogBase {

    /**
     * Filled in onCreate; keepOpenOnPositive reads its checked button id.
     */
    RadioGroup modeGroup;
    private Message alert;

    public ModoDescontoFaixaValorDialog() { }

    public static ModoDescontoFaixaValorDialog newInstance(Message alert, ResultReceiverIon receiver) {
        ModoDescontoFaixaValorDialog dialogFragment = new ModoDescontoFaixaValorDialog();
        dialogFragment.setAlert(alert);
        dialogFragment.setCancelable(false);
        dialogFragment.setArguments(new Bundle());
        dialogFragment.getArguments().putParcelable("result_receiver_key", receiver);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the setter has not run, so the alert is read back here; on first
        // creation newInstance has already set it.
        if (savedInstanceState != null && savedInstanceState.containsKey("alert")) {
            alert = (Message) savedInstanceState.get("alert");
        }

        LogManager.debug("ModoDescontoFaixaValorDialogFragment", "Diálogo de forma de processamento de desconto por faixa de valor foi criado!");

        String positiveButtonText = getString(R.string.ok);
        String negativeButtonText = getString(R.string.cancelar);
        String title = getString(R.string.modo_processamento);
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_desconto_faixa_valor_modo_processamento, title, null, positiveButtonText, negativeButtonText, ThemeHelper.isDarkTheme());

        modeGroup = (RadioGroup) dialogWrapper.findContentView(R.id.radioGroupModo);
        TextView textViewProcessarDescontoFaixaValor = (TextView) findView(R.id.textViewProcessamentoDescontoFaixaValor);
        // The alert text is rendered as HTML, so this line needs a non-null alert.
        textViewProcessarDescontoFaixaValor.setText(Html.fromHtml(alert.getMessage()));

        // The order is read straight from the provider here and is not stored through setPedido,
        // unlike the other order dialogs.
        int modos = PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_MODOS_PROCESSAR_DESCONTO_FAIXA_VALOR.getValue();

        // Each discount mode is a bit in the mask: if the mask lacks the UTILIZAR_CC bit, the AND
        // gives zero and that radio button is hidden, and likewise for REMOVER_DESCONTO below.
        if ((modos & PedidoManagerBase.DiscountMode.UTILIZAR_CC.getValue()) == 0) {
            modeGroup.findViewById(R.id.radioButtonUtilizarCC).setVisibility(View.GONE);
        }

        if ((modos & PedidoManagerBase.DiscountMode.REMOVER_DESCONTO.getValue()) == 0) {
            modeGroup.findViewById(R.id.radioButtonRemoverDesconto).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean keepOpenOnPositive() {

        int selected = modeGroup.getCheckedRadioButtonId();

        // Only the two known button ids store a mode under "MODOPROCESSAMENTO" and continue to the
        // base behaviour; with nothing checked the id is -1, so the default branch shows a toast
        // and returns true without writing anything.
        switch (selected) {
            case R.id.radioButtonRemoverDesconto:
                LogManager.debug("ModoDescontoFaixaValorDialogFragment", "Remover Desconto");
                getAlert().getResponse().getExtras().getMap().put("MODOPROCESSAMENTO", PedidoManagerBase.DiscountMode.REMOVER_DESCONTO);
                break;
            case R.id.radioButtonUtilizarCC:
                LogManager.debug("ModoDescontoFaixaValorDialogFragment", "Utilizar Conta Corrente");
                getAlert().getResponse().getExtras().getMap().put("MODOPROCESSAMENTO", PedidoManagerBase.DiscountMode.UTILIZAR_CC);
                break;
            default:
                LogManager.debug("ModoDescontoFaixaValorDialogFragment", "Nenhum!");
                Toast.makeText(getActivity(), "Selecione uma opção", Toast.LENGTH_SHORT).show();
                return true;
        }

        return super.keepOpenOnPositive();
    }
  
    public Message getAlert() {
        return alert;
    }
    
    public void setAlert(Message alerta) {
        this.alert = alerta;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("alert", alert);
    }

}
