/*
 * Collects the negotiation-mode observation that the current order sends for approval. The flow
 * matches the other order dialogs: newInstance stores the receiver, and onCreate loads the order,
 * builds a save/cancel dialog and prefills the field. keepOpenOnPositive refuses empty text and
 * keeps the dialog open. Any other text is saved into the order's portal-approval observation.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class ObservacaoNegociacaoDialog extends PedidoDialogBase {

    private IonMaterialEditText observacaoEditText;

    public static ObservacaoNegociacaoDialog newInstance(ResultReceiverIon resultReceiver) {
        Bundle arguments = createArguments("",
                "",
                null,
                null,
                resultReceiver);

        ObservacaoNegociacaoDialog frag = new ObservacaoNegociacaoDialog();
        frag.setCancelable(false);
        frag.setArguments(arguments);

        return frag;
    }

    private void fillFields() {
        if (!TextUtils.isEmpty(getPedido().getObservacoes().getPortalAprovacao())) {
            observacaoEditText.setText(getPedido().getObservacoes().getPortalAprovacao());
        }

        // The limit is the configured negotiation-note length capped at 500, so a setting of 1000
        // allows 500 characters.
        observacaoEditText.setMaxCharacters(Math.min(getPedido().getConfiguracoes().IONV_PED_NUM_CARACTERES_OBS_MODO_NEGOCIACAO.getValue().intValue(),500));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "PedidoObservacaoModoNegociacaoFragment";

        setPedido(PrintServiceProvider.getInstance().getPedido());

        dialogWrapper = new DialogWrapper(getActivity()
                , R.layout.dialog_pedido_observacao_modo_negociacao
                , getString(R.string.autorizacaodesc_modo_negociacao)
                , null
                , getString(R.string.salvar)
                , getString(R.string.cancelar)
                , ThemeHelper.isDarkTheme());

        observacaoEditText = (IonMaterialEditText) findView(R.id.editTextPedidoModoNegociacao);

        fillFields();
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Returning true keeps the dialog open. Only a truly empty string is rejected, because the
        // text is not trimmed and a single space passes.
        if (observacaoEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Preencha uma observação", Toast.LENGTH_SHORT).show();

            return true;
        }

        // Reached only with non-empty text, so the stored observation is never blank from this
        // path.
        getPedido().getObservacoes().setPortalAprovacao(observacaoEditText.getText().toString());
        return super.keepOpenOnPositive();
    }

}
