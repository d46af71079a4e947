/*
 * Turns two branch configuration options into lists of delivery types for an order.
 * getTiposEntrega reads IONV_FIL_TIPOS_ENTREGA_HOME_CENTER. getTiposEntregaObrigaInformarCliente
 * reads IONV_FIL_TIPOS_ENTREGA_OBRIGA_INFORMAR_CLIENTE_HOME_CENTER. Both use the same
 * value-to-type mapping and order, and the class holds no resources.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.TipoEntrega;

import java.util.ArrayList;
import java.util.List;

public class TipoEntregaBll extends AbstractDisposable {
    // The branch settings hold the delivery types as bit flags (1, 2, 4, 8)
    public List<TipoEntrega> getTiposEntrega(Pedido pedido) throws Exception {
        // Types are added in a fixed order, immediate pickup, later pickup, delivery, then special
        // order, whatever the setting's order. Example: if containsOption is true for 1 and 4, the
        // result is [RETIRA_IMEDIATA, ENTREGA]. If it is true for none, the list is empty.
        List<TipoEntrega> tiposEntregas = new ArrayList<>();

        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_HOME_CENTER.
                containsOption(1)) {
            tiposEntregas.add(TipoEntrega.RETIRA_IMEDIATA);
        }
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_HOME_CENTER.
                containsOption(2)) {
            tiposEntregas.add(TipoEntrega.RETIRA_POSTERIOR);
        }
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_HOME_CENTER.
                containsOption(4)) {
            tiposEntregas.add(TipoEntrega.ENTREGA);
        }
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_HOME_CENTER.
                containsOption(8)) {
            tiposEntregas.add(TipoEntrega.ENCOMENDA);
        }

        return tiposEntregas;
    }

    /**
     * Uses the same 1, 2, 4, 8 mapping and order as getTiposEntrega, applied to the setting for
     * types that require the customer to be given.
     */
    public List<TipoEntrega> getTiposEntregaObrigaInformarCliente(Pedido pedido) {
        List<TipoEntrega> tiposEntregas = new ArrayList<>();

        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_OBRIGA_INFORMAR_CLIENTE_HOME_CENTER.
                containsOption(1)) {
            tiposEntregas.add(TipoEntrega.RETIRA_IMEDIATA);
        }
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_OBRIGA_INFORMAR_CLIENTE_HOME_CENTER.
                containsOption(2)) {
            tiposEntregas.add(TipoEntrega.RETIRA_POSTERIOR);
        }
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_OBRIGA_INFORMAR_CLIENTE_HOME_CENTER.
                containsOption(4)) {
            tiposEntregas.add(TipoEntrega.ENTREGA);
        }
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_TIPOS_ENTREGA_OBRIGA_INFORMAR_CLIENTE_HOME_CENTER.
                containsOption(8)) {
            tiposEntregas.add(TipoEntrega.ENCOMENDA);
        }

        return tiposEntregas;
    }

    @Override
    public void dispose() {}
}
