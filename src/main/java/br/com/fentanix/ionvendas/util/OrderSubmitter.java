/*
 * Reprocesses an existing order. It loads the order, reruns the seller alerts, marks it
 * BLOQUEIO_ENVIO and opens it for editing through the base class. When discount authorization
 * applies, it reapplies each item's authorization outcome and saves the order. Any collected error
 * or caught exception sends the order to ACAO_PENDENTE, and alerts are unregistered at the end.
 */
package br.com.fentanix.ionvendas.util;

import android.util.Log;

import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import java.util.List;

public class OrderSubmitter extends PedidoManagerBase {

    private static OrderSubmitter instance = null;

    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static OrderSubmitter getInstance() {

        if (instance == null) {
            synchronized (OrderSubmitter.class) {
                instance = new OrderSubmitter();
            }
        }

        return instance;
    }

    @Override
    public void unregisterAlerts() {
        super.unregisterAlerts();
    }

    @Override
    public void editPedido(String orderId) throws Exception {

        try (PedidoBLL pedidoBLL = new PedidoBLL())
        {
            try
            {
                Pedido carregarPedido = pedidoBLL.carregarPedidoParaExclusao(orderId);
                processAlertsWithSeller(carregarPedido.getModoProcessamentoPedido(), false, carregarPedido.getVendedor(), carregarPedido.getFilial().getCodFilial(), carregarPedido.getTipoVenda().getCondVenda(), false);
                // The order is put in BLOQUEIO_ENVIO before editing starts. Each failure path
                // below overwrites this with ACAO_PENDENTE.
                pedidoBLL.createPedidoWithStatus(orderId, Pedido.StatusPedido.BLOQUEIO_ENVIO);
                // Loads the order into the base-class state that getPedido, addItemToPedido and
                // getErrors read from below.
                super.editPedido(orderId);

                // aplica nos itens o resultado das autorizações de desconto
                if (PrintServiceProvider.getInstance().getPedido().isAutorizacaoDesc())
                {
                    // The authorization flag is read from the order held by PrintServiceProvider.
                    // The list is filled inside try-with-resources, so PedidoItemPricing is closed
                    // before the items are reapplied.
                    List<OrderAuthorizationDescItem> allAuthOrderDesc = null;

                    try (PedidoItemPricing itemPricing = new PedidoItemPricing())
                    {
                        allAuthOrderDesc = itemPricing.findAuthorizationDescItems(false, orderId);
                    }

                    // Only CONTRAPROPOSTA and RECUSADO entries change items; other statuses are
                    // skipped. For example, a RECUSADO item is added again with discount 0d.
                    for (OrderAuthorizationDescItem auth : allAuthOrderDesc)
                    {
                        if (auth.getStatus() == OrderAuthorizationDescItem.StatusAutorizationDesc.CONTRAPROPOSTA)
                        {
                            // contraproposta: o item recebe o desconto da contraproposta
                            addItemToPedido(getPedido(), auth.getProduto().getCodprod(), auth.getProduto().getCodembalagem(), auth.getSequencia(), auth.getDescontoContraProposta());
                        }
                        else if (auth.getStatus() == OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO){
                            // foi rejeitado diretamente, então ele deve ser adicionado sem desconto
                            addItemToPedido(getPedido(), auth.getProduto().getCodprod(), auth.getProduto().getCodembalagem(), auth.getSequencia(), 0d);
                        }
                    }

                    // com erros, o pedido volta para ação pendente
                    if (!getErrors().values().isEmpty())
                    {
                        // Any error collected while re-adding items ends the edit and sets
                        // ACAO_PENDENTE without saving.
                        super.finishPedido();
                        pedidoBLL.createPedidoWithStatus(orderId, Pedido.StatusPedido.ACAO_PENDENTE);
                    }
                    else {
                        // Sets the order not to be retained before it is saved.
                        getPedido().getSaveOptions().setReterPedido(false);
                        super.savePedido(getPedido().getSaveOptions());

                        // Errors are checked again because the save itself can add to the error
                        // map.
                        if (!getErrors().isEmpty())
                        {
                            // erro ao salvar: o pedido volta para ação pendente
                            super.finishPedido();
                            pedidoBLL.createPedidoWithStatus(orderId, Pedido.StatusPedido.ACAO_PENDENTE);
                        }
                    }

                }
            }
            catch (Exception e)
            {
                // Exceptions from the steps above are logged and turned into ACAO_PENDENTE instead
                // of being rethrown. Exceptions thrown while creating or closing PedidoBLL still
                // propagate and skip unregisterAlerts.
                super.finishPedido();
                pedidoBLL.createPedidoWithStatus(orderId, Pedido.StatusPedido.ACAO_PENDENTE);
                Log.e("Ocorreu um erro", e.toString());
            }
        }

        unregisterAlerts();
    }

}
