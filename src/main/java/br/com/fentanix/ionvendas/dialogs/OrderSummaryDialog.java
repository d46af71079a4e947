/*
 * Shows a read-only summary of one order (number, CPF/CNPJ, client name and sale total) in a
 * dialog built by DialogWrapper. newInstance serializes the Pedido into the fragment arguments and
 * registers the result receiver as the dismiss receiver. onCreate reads the order back, inflates
 * the layout, fills the text views and wires the close button to onClick, which dismisses the
 * dialog.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OrderSummaryDialog extends BaseDialogFragment implements View.OnClickListener {
    private Pedido pedido;
    TextViewIon textNumeroPedido;
    TextViewIon textCpfCnpj;
    TextViewIon textCliente;
    TextViewIon textTotal;
    ImageButtonIon buttonClose;

    /**
     * Base arguments come from BaseDialogFragment.createArguments with empty strings and the
     * receiver, then the order is added under the "pedido" key that onCreate reads back.
     */
    public static OrderSummaryDialog newInstance(Pedido pedido, final ResultReceiverIon result) {
        OrderSummaryDialog dialog = new OrderSummaryDialog();
        Bundle bundle = BaseDialogFragment
                .createArguments("", "", null,null,result);
        bundle.putSerializable("pedido", pedido);
        dialog.setArguments(bundle);
        dialog.setDismissReceiver(result);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tag = "ResumoPedidoDialogFragment";

        if (getArguments().containsKey("pedido")) {
            pedido = (Pedido) getArguments().get("pedido");
        }

        // All view lookups below go through dialogWrapper, so it has to be built before any
        // findContentView call.
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_resumo_home_center,
                null, null, getString(R.string.finalizar), null, ThemeHelper.isDarkTheme());

        textNumeroPedido = (TextViewIon) dialogWrapper.findContentView(R.id.textViewNumeroPedido);
        textCpfCnpj = (TextViewIon) dialogWrapper.findContentView(R.id.textViewCPF_CNPJ);
        textCliente = (TextViewIon) dialogWrapper.findContentView(R.id.textViewCliente);
        textTotal = (TextViewIon) dialogWrapper.findContentView(R.id.textViewTotal);
        buttonClose = (ImageButtonIon) dialogWrapper.findContentView(R.id.buttonClose);

        textNumeroPedido.setValue(pedido.getNumero());
        // A final-consumer client, when present, takes precedence over the order's regular client
        // for both the document number and the name.
        if (pedido.getClienteConsumidorFinal() != null) {
            textCpfCnpj.setValue(pedido.getClienteConsumidorFinal().getCnpj());
            textCliente.setValue(pedido.getClienteConsumidorFinal().getRazaoSocial());
        } else {
            textCpfCnpj.setValue(pedido.getCliente().getCnpj());
            textCliente.setValue(pedido.getCliente().getRazaoSocial());
        }
        textTotal.setValue(pedido.getTotalizadores().getPrecoVenda());

        buttonClose.setOnClickListener(this);
    }


    /**
     * Only the close button is registered with this listener; the id check keeps any other view
     * from dismissing the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == buttonClose.getId()) dismiss();
    }
}
