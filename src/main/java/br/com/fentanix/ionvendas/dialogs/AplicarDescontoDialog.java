/*
 * Asks whether to apply a discount through two clickable cards, each paired with a radio button,
 * and exposes the answer through isAplicarDesconto. The cards drive selectOption, which is the
 * single place that keeps both radios and both cards' activated states consistent. The choice
 * survives recreation through the "aplicarDesconto" saved-state entry. The order being edited is
 * taken from the print service provider when the dialog is created.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class AplicarDescontoDialog extends PedidoDialogBase {

	private RadioButton radioAplicarDesconto;
	private RadioButton radioNaoAplicarDesconto;
    private View cardAplicarDesconto;
    private View cardNaoAplicarDesconto;

    public static AplicarDescontoDialog newInstance(ResultReceiverIon receiver) {
        AplicarDescontoDialog descontoDialogFragment = new AplicarDescontoDialog();
        descontoDialogFragment.setCancelable(false);
        descontoDialogFragment.setArguments(new Bundle());
        descontoDialogFragment.getArguments().putParcelable("result_receiver_key", receiver);
        return descontoDialogFragment;
    }

    /**
     * Sets the chosen pair checked and activated and the other pair to the opposite, so exactly
     * one option is shown as selected; the radios are not in a group, so this method is what keeps
     * them exclusive.
     */
    private void selectOption(boolean aplicarDesconto) {
        radioAplicarDesconto.setChecked(aplicarDesconto);
        cardAplicarDesconto.setActivated(aplicarDesconto);
        radioNaoAplicarDesconto.setChecked(!aplicarDesconto);
        cardNaoAplicarDesconto.setActivated(!aplicarDesconto);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPedido(PrintServiceProvider.getInstance().getPedido());

        String positiveButtonText = getString(R.string.continuar);
        String title = getString(R.string.oferta_question_aplicar_desconto);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_aplicar_desconto_oferta, title, null, positiveButtonText, null, ThemeHelper.isDarkTheme());

        cardAplicarDesconto = dialogWrapper.findContentView(R.id.cardAplicarDesconto);
        cardNaoAplicarDesconto = dialogWrapper.findContentView(R.id.cardNaoAplicarDesconto);
        radioAplicarDesconto = (RadioButton) dialogWrapper.findContentView(R.id.radioButtonAplicarDesconto);
        radioNaoAplicarDesconto = (RadioButton) dialogWrapper.findContentView(R.id.radioButtonNaoAplicarDesconto);

        if (ThemeHelper.isDarkTheme()) {
            cardAplicarDesconto.setBackgroundResource(R.drawable.bkg_card_opcao_dark);
            cardNaoAplicarDesconto.setBackgroundResource(R.drawable.bkg_card_opcao_dark);
        }

        cardAplicarDesconto.setOnClickListener(view -> selectOption(true));
        cardNaoAplicarDesconto.setOnClickListener(view -> selectOption(false));
        // A fresh dialog with no saved state, or a saved bundle without the key, both default to
        // applying the discount; only a stored false selects the other card.
        final boolean aplicarDesconto = savedInstanceState == null || savedInstanceState.getBoolean("aplicarDesconto", true);
        selectOption(aplicarDesconto);
	}

	/**
	 * Returns false until onCreate has looked up the radio, so saving state before that records
	 * "do not apply".
	 */
	public boolean isAplicarDesconto() {
        return radioAplicarDesconto != null && radioAplicarDesconto.isChecked();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("aplicarDesconto", isAplicarDesconto());
    }
}
