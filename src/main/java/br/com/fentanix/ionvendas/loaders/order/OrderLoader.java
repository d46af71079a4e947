/*
 * Rebuilds an order in the background from its id and ERP number. A Pedido seeded with both is
 * wrapped in a Holder and passed to PedidoBLL.toExportOrder. The export model that call returns is
 * kept for getOrder, and the loader delivers whatever Pedido the holder holds afterwards.
 */
package br.com.fentanix.ionvendas.loaders.order;

import android.content.Context;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.loaders.base.BaseIonLoader;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

public class OrderLoader extends BaseIonLoader<Pedido> {

    private String pedidoId;
    private Long numeroERP;

    private ExportOrderModel.Order order;

    public ExportOrderModel.Order getOrder() {
        return order;
    }

    public OrderLoader(Context context, String pedidoId, long numeroErp) {
        super(context);

        this.numeroERP = numeroErp;
        this.pedidoId = pedidoId;
    }

    @Override
    public Pedido loadInBackground() {

        PedidoBLL business = new PedidoBLL();

        // This local shadows the order field; the field is written only by the toExportOrder
        // result below.
        Pedido order = new Pedido();
        Holder<Pedido> pedidoHolder = new Holder<>(order);

        order.setPedidoID(this.pedidoId);
        order.setNumeroERP(numeroERP);

        //preenche o pedido.
        try {
            this.order = business.toExportOrder(pedidoHolder, false);

        } catch (Exception e) {

            // On failure the order field keeps its earlier value, but the holder's Pedido is still
            // returned.
            LogManager.error("Não foi possível carregar o pedido", e);
        } finally {

            business.dispose();
        }

        return pedidoHolder.value;
    }

}
