/*
 * Asks for the final consumer's name on the current order and writes it into the alert message's
 * response extras as "NOME_CONSUMIDOR_FINAL". onCreate prefills the field when the order has a
 * distinct final consumer. When the dialog is shown, the positive button is enabled from that same
 * check. As the user types, it then follows whether the field is empty.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class ObservacaoEntregaDialog2 extends PedidoDialogBase {

    private Message alert;
    private IonMaterialEditText nomeEditText;

    private boolean hasNome() {
        return !nomeEditText.getText().toString().isEmpty();
    }
    /**
     * True only when the final consumer has a name, that name differs from the order client's
     * name, and both carry the same client code.
     */
    private boolean hasConsumidorFinalDiferente(){
        if(getPedido().getClienteConsumidorFinal() != null && getPedido().getClienteConsumidorFinal().getRazaoSocial() != null) {
            return !getPedido().getClienteConsumidorFinal().getRazaoSocial().equals(getPedido().getCliente().getRazaoSocial()) && getPedido().getClienteConsumidorFinal().getCodCli() == getPedido().getCliente().getCodcli();
        }
        return false;
    }

    public static ObservacaoEntregaDialog2 newInstance(Message alert,
                                                       ResultReceiverIon receiverIon) {
        final ObservacaoEntregaDialog2 fragment = new ObservacaoEntregaDialog2();
        fragment.setAlert(alert);
        fragment.setCancelable(false);
        fragment.setArguments(createArguments("", "", null, null, receiverIon));
        return fragment;
    }

    private void preencherNome(){
        if(hasConsumidorFinalDiferente() ){
            // Runs in onCreate, before the text watcher is attached in onShow, so this prefill
            // does not itself enable the button.
            nomeEditText.setText(getPedido().getClienteConsumidorFinal().getRazaoSocial());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "PedidoObservacaoEntregaDialogFragment";
        setPedido(PrintServiceProvider.getInstance().getPedido());
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_informacoes_home_center, getString(R.string.dados_do_cliente_pedido_home_center), null, getString(R.string.salvar), null, ThemeHelper.isDarkTheme());
        nomeEditText = (IonMaterialEditText) findView(R.id.editTextPedidoNome);
        dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        dialogWrapper.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Sets the starting state: enabled only when the prefill check holds and the final
                // consumer's name is not empty; after that the watcher below takes over.
                dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasConsumidorFinalDiferente() &&  !getPedido().getClienteConsumidorFinal().getRazaoSocial().isEmpty());
                nomeEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // After each edit the button is enabled whenever the field holds at least
                        // one character, whatever the prefill check says.
                        dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasNome());
                    }
                });
            }
        });
        preencherNome();
    }

    @Override
    public boolean keepOpenOnPositive() {
        // An empty name returns false before anything is written or the base method is reached.
        if (!hasNome()) {
            return false;
        }
        // A dialog created without an alert still completes; it just records nothing.
        if (getAlert() != null) {
            getAlert().getResponse().getExtras().getMap().put("NOME_CONSUMIDOR_FINAL", nomeEditText.getText().toString());
        }
        return super.keepOpenOnPositive();
    }

    public Message getAlert() {
        return alert;
    }

    public void setAlert(Message alert) {
        this.alert = alert;
    }
}
