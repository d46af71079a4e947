package br.com.fentanix.ionvendas.fragment.historico.pedido;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

public abstract class PedidoBaseFragment extends IonFragment {
    /**
     * Static, so every subclass instance shares the same order, and it stays set until it is
     * assigned again.
     */
    protected static Pedido pedido;

    public Pedido getPedido(){
        return pedido;
    }

    /**
     * Fills the page from the current order; pages that show the order's fields override it.
     */
    void bindPedido() {
    }
}
