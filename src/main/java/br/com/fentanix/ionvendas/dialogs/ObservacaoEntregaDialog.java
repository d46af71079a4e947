/*
 * Edits the delivery note of the current order and shows the client's first address for reference.
 * newInstance puts the result receiver and the client into the arguments. onCreate takes the order
 * from PrintServiceProvider, reads the client back, builds a dialog with only a save button, finds
 * the views and calls fillFields. keepOpenOnPositive writes the typed text into the order's
 * observations and then defers to the base class.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ObservacaoEntregaDialog extends PedidoDialogBase {

    private IonMaterialEditText observacaoEditText;

    private TextViewIon enderecoText;
    private TextViewIon cidadeText;

    private Cliente cliente;

    public static ObservacaoEntregaDialog newInstance(Cliente itemViewModel,
                                                      ResultReceiverIon resultReceiver) {
        Bundle arguments = createArguments("",
                "",
                null,
                null,
                resultReceiver);
        // Read back in onCreate under the same "CLIENTE" key, so the client has to be
        // Serializable.
        arguments.putSerializable("CLIENTE", itemViewModel);

        ObservacaoEntregaDialog frag = new ObservacaoEntregaDialog();
        // The dialog cannot be cancelled, so the save button is the only way it closes.
        frag.setCancelable(false);
        frag.setArguments(arguments);

        return frag;
    }

    private void fillFields() {
        // The field is prefilled only when the order already has a non-empty delivery note.
        if (!TextUtils.isEmpty(getPedido().getObservacoes().getEntrega())) {
            observacaoEditText.setText(getPedido().getObservacoes().getEntrega());
        }

        // The limit is the configured value capped at 500; a setting of 800 gives 500, and a
        // setting of 200 gives 200.
        observacaoEditText.setMaxCharacters(Math.min(getPedido().getConfiguracoes().IONV_PED_NUM_CARACTERES_OBS_ENTR.getValue().intValue(),500));

        // Only the first address is shown. A null or empty list leaves both address fields as the
        // layout defines them.
        if (cliente.getEnderecos() != null && cliente.getEnderecos().size() > 0) {

            ClienteEndereco endereco = cliente.getEnderecos().get(0);

            enderecoText.setValue(endereco.getEndereco() + " " + endereco.getBairro());
            // Produces text in the form city-state, postal code.
            cidadeText.setValue(endereco.getCidade() + "-" + endereco.getEstado() + ", " + endereco.getCep());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "PedidoObservacaoEntregaDialogFragment";

        // The order must be set before fillFields, which reads its observations and configuration.
        setPedido(PrintServiceProvider.getInstance().getPedido());

        cliente = (Cliente) getArguments().getSerializable("CLIENTE");

        dialogWrapper = new DialogWrapper(getActivity()
                , R.layout.dialog_pedido_observacao_entrega_home_center
                , getString(R.string.observacoes_entrega)
                , null
                , getString(R.string.salvar)
                , null
                , ThemeHelper.isDarkTheme());

        observacaoEditText = (IonMaterialEditText) findView(R.id.editTextPedidoEntrega);

        enderecoText = (TextViewIon) findView(R.id.textViewAddress1);
        cidadeText = (TextViewIon) findView(R.id.textViewAddress2);

        fillFields();
    }

    @Override
    public boolean keepOpenOnPositive() {
        // The text is stored unconditionally, so clearing the field erases the existing delivery
        // note.
        getPedido().getObservacoes().setEntrega(observacaoEditText.getText().toString());
        return super.keepOpenOnPositive();
    }

}
