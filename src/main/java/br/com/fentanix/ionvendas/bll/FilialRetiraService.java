/*
 * Looks up pickup branches and per-product pickup availability for orders. Every query is
 * delegated to one DAO that dispose releases. For a product, the branch to query comes from the
 * order's freight negotiation or from the order's own branch, and branch configuration flags shape
 * the stock filters.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FilialRetiraDao;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.FilialRetira;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.FilialRetiraFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import app.query.FilterSet;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FilialRetiraService extends AbstractDisposable {
    private FilialRetiraDao dao = new FilialRetiraDao();

    /**
     * Forwards the caller's filters; exceptions from the DAO propagate.
     */
    public List<FilialRetira> loadFiliaisRetira(FilterSet filters) throws Exception {
        return dao.listFilialRetira(filters);
    }

    /**
     * Filters only by the order's branch code; the order's filial must be non-null.
     */
    public List<Filial> listFiliaisPorPedido(Pedido pedido) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        return dao.listFiliaisRetiraPedido(filterSet);
    }

    /**
     * Builds the filters for one product: its code, whether pending stock blocks sales (an order
     * setting), and whether storefront stock is reserved (a branch setting).
     */
    public List<FilialRetiraProduto> listRetiradaProdutos(Pedido currentPedido, PedidoItem pedidoItem) {


        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ProdutoFilter.CODPROD(pedidoItem.getProduto().getCodprod()));
        filterSet.addFilter(ProdutoFilter.FILTER_BLOQUEAR_VENDA_ESTOQUE_PENDENTE(currentPedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue()));
        filterSet.addFilter(ProdutoFilter.FILTER_RESERVA_ESTOQUE_FRENTE_LOJA(currentPedido.getFilial().getConfiguracoes().IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA.getValue()));
        // The negotiated pickup branch is used when a freight negotiation exists with a non-empty
        // codfilialretira, and either partial pickup is off or the product does not ignore the
        // pickup branch. For example, with partial pickup on and a product flagged to ignore it,
        // the order's own branch is used instead.
        if (currentPedido.getFreteNegociacao() != null && !StringUtils.isEmpty(currentPedido.getFreteNegociacao().getCodfilialretira()) &&
                (!currentPedido.getFreteNegociacao().isUtilizaRetiraParcial() || !pedidoItem.getProduto().getParamComl().isIgnoraFilialRetiraFrete()))
            filterSet.addFilter(FilialRetiraFilter.CODFILIAL(currentPedido.getFreteNegociacao().getCodfilialretira()));
        else
            filterSet.addFilter(FilialRetiraFilter.CODFILIAL(currentPedido.getFilial().getCodFilial()));

        // The branch's closed-warehouse stock flag is passed separately to the DAO rather than
        // added as a filter.
        return dao.listFilialRetiraProduto(filterSet, currentPedido.getFilial().getConfiguracoes().IONV_FIL_USA_ESTOQUE_DEP_FECHADO.getValue());
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}
