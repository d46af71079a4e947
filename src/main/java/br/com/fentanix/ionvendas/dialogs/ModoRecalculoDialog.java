/*
 * Lets the user choose how an order is recalculated (normal, keep price or keep discount) and
 * writes the chosen alteration mode into the alert message's response extras under
 * "MODOALTERACAO". The alert arrives through the setter and is kept across recreation through the
 * "alert" saved-state entry. Its "modos" extra decides which of the three options are offered.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class ModoRecalculoDialog extends PedidoDialogBase {

    RadioGroup modeGroup;
    private Message alert;

    public ModoRecalculoDialog() {

    }

    public static ModoRecalculoDialog newInstance(Message alert, ResultReceiverIon receiver) {
        ModoRecalculoDialog modoRecalculoDialog = new ModoRecalculoDialog();
        modoRecalculoDialog.setAlert(alert);
        modoRecalculoDialog.setCancelable(false);
        modoRecalculoDialog.setArguments(new Bundle());
        modoRecalculoDialog.getArguments().putParcelable("result_receiver_key", receiver);
        return modoRecalculoDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the setter has not run, so the alert must come back from saved state
        // before its extras are read below.
        if (savedInstanceState != null && savedInstanceState.containsKey("alert")) {
            alert = (Message) savedInstanceState.get("alert");
        }

        LogManager.debug("ModoRecalculoDialogFragment", "Diálogo de forma de recalculo foi criado!");

        String positiveButtonText = getString(R.string.ok);
        String negativeButtonText = getString(R.string.cancelar);
        String title = getString(R.string.modo_recalculo);
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_modo_recalculo, title, null, positiveButtonText, negativeButtonText, ThemeHelper.isDarkTheme());

        modeGroup = (RadioGroup) dialogWrapper.findContentView(R.id.radioGroupModo);

        // The alert must carry an Integer under "modos"; a missing entry fails on unboxing.
        int modos = (Integer) alert.getExtras().get("modos");

        // Each alteration mode is a bit in the mask: for example, a mask holding only the NORMAL
        // and MANTER_PRECO bits gives zero when ANDed with MANTER_DESCONTO, so only that button is
        // hidden.
        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == 0) {
            modeGroup.findViewById(R.id.radioButtonNormal).setVisibility(View.GONE);
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == 0) {
            modeGroup.findViewById(R.id.radioButtonManterPreco).setVisibility(View.GONE);
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == 0) {
            modeGroup.findViewById(R.id.radioButtonManterDesconto).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean keepOpenOnPositive() {

        int selected = modeGroup.getCheckedRadioButtonId();

        // The checked button id maps one-to-one onto an alteration mode.
        switch (selected) {
            case R.id.radioButtonNormal:
                LogManager.debug("ModoRecalculoDialogFragment", "Normal");
                getAlert().getResponse().getExtras().getMap().put("MODOALTERACAO", PedidoManagerBase.AlterationMode.NORMAL);
                break;
            case R.id.radioButtonManterPreco:
                LogManager.debug("ModoRecalculoDialogFragment", "Manter preço");
                getAlert().getResponse().getExtras().getMap().put("MODOALTERACAO", PedidoManagerBase.AlterationMode.MANTER_PRECO);
                break;
            case R.id.radioButtonManterDesconto:
                LogManager.debug("ModoRecalculoDialogFragment", "Manter desconto");
                getAlert().getResponse().getExtras().getMap().put("MODOALTERACAO", PedidoManagerBase.AlterationMode.MANTER_DESCONTO);
                break;
            // With nothing checked the id is -1 and NENHUM is stored; unlike the discount-range
            // dialog, an empty choice is accepted and passed on to the base behaviour.
            default:
                LogManager.debug("ModoRecalculoDialogFragment", "Nenhum!");
                getAlert().getResponse().getExtras().getMap().put("MODOALTERACAO", PedidoManagerBase.AlterationMode.NENHUM);
                break;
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
        // The alert is not in the arguments bundle, so this entry is what lets onCreate recover it
        // after recreation.
        outState.putSerializable("alert", alert);
    }

}
