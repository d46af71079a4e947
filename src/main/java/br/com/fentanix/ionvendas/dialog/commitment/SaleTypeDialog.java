package br.com.fentanix.ionvendas.dialog.commitment;

import android.os.Bundle;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.dialogs.PedidoDialogBase;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

/**
 * Collects the observation for a new commitment for one client and hands back observation, client
 * code and name.
 */
public class SaleTypeDialog extends PedidoDialogBase {

    private String clientName;
    private int clientCode;
    private IonMaterialEditText observationField;

    public static SaleTypeDialog newForClient(String clientName, int clientCode, ResultReceiverIon receiverCallback) {
        final SaleTypeDialog jfc = new SaleTypeDialog();
        jfc.setCancelable(false);

        final Bundle args = BaseDialogFragment.createArguments(
                "", "",
                null,
                null,
                receiverCallback);

        args.putString("nomeCliente", clientName);
        args.putInt("codigoCliente", clientCode);

        jfc.setArguments(args);
        return jfc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "TipoVendaDialogFragment";

        clientCode = getArguments().getInt("codigoCliente");
        clientName = getArguments().getString("nomeCliente");

        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_novo_compromisso,
                getString(R.string.novo_compromisso),
                null,
                getString(R.string.salvar),
                getString(R.string.cancelar_upper),
                ThemeHelper.isDarkTheme());

        observationField = (IonMaterialEditText) findView(R.id.editTextObservacao);
        // Whether the observation is mandatory comes from configuration, so isFieldValid may
        // accept empty text.
        observationField.setRequired(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_OBS_REQUISICAO_COMPROMISSOS));

        final TextView clientText = (TextView) findView(R.id.textCliente);
        // The client code is formatted as an integer and shown before the name.
        clientText.setText(TextFormatter.format(getActivity(), TextFormatter.FormatType.Integer, clientCode) + " " + clientName);
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Stay open with an error instead of returning an invalid observation.
        if(! observationField.isFieldValid()){
            observationField.setError(getString(R.string.campo_obrigatorio));
            return true;
        }

        Bundle data = new Bundle();
        data.putString("observacao", observationField.getText().toString());
        data.putInt("codigoCliente", clientCode);
        data.putString("nomeCliente", clientName);

        // Code and name are passed back unchanged so the receiver need not keep them.
        getArguments().putBundle("result_receiver_data_key", data);

        return super.keepOpenOnPositive();
    }
}
