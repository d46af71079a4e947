/*
 * Lists the item requests stored for one order request, narrowed by result type, through a
 * repository that is released in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoIaItemRepository;
import br.com.fentanix.ionvendas.entity.filter.PedidoIaFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoPedidoItemRequest;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoResultadoRequest;
import app.query.FilterSet;

import java.util.List;

public class SolicitacaoResultadoBll extends AbstractDisposable {

    private PedidoIaItemRepository pedidoIaItemDao = new PedidoIaItemRepository();

    /**
     * Filters by the header's request id and solicitation id, plus the value returned by
     * tipo.getValue(). A null tipo fails with NullPointerException before the query runs.
     */
    public List<SolicitacaoPedidoItemRequest> findItensRequest(
            SolicitacaoPedidoHeader pedidoHeader,
            SolicitacaoResultadoRequest.TipoResultado tipo) {

        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(PedidoIaFilter.REQUISICAO_ID(pedidoHeader.getRequesicaoId()));
        filterSet.addFilter(PedidoIaFilter.SOLICITACAO_ID(pedidoHeader.getSolicitacaoId()));
        filterSet.addFilter(PedidoIaFilter.TIPO_RESULTADO(tipo.getValue()));
        return pedidoIaItemDao.listSolicitacaoPedidoItens(filterSet);
    }

    @Override
    public void dispose() {
        pedidoIaItemDao.dispose();
    }
}
