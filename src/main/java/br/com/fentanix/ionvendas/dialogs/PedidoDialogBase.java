/*
 * Base for order dialogs: holds the order a subclass sets in onCreate, and routes dismissal
 * through the wrapper listener so closing reports a button outcome.
 */
package br.com.fentanix.ionvendas.dialogs;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

public abstract class PedidoDialogBase extends BaseDialogFragment {

    private Pedido pedido;

    @Override
    public void dismiss() {
        // A plain dismiss, for example one called from code, is reported as a negative click
        // before closing; without a wrapper or listener it just closes.
        if (dialogWrapper != null && dialogWrapper.getListener() != null) {
            dialogWrapper.getListener().onNegativeClick();
        }
        super.dismiss();
    }

    public Pedido getPedido() {
        return pedido;
    }

    /**
     * Closes through the same base dismissal but reports onPositiveClick instead of
     * onNegativeClick.
     */
    public void dismissQuietly() {
        if(dialogWrapper != null && dialogWrapper.getListener()!= null)
            dialogWrapper.getListener().onPositiveClick();
        super.dismiss();
    }

    protected void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }
}
