/*
 * Looks up a customer's product sales history and the product mix offered for an order, always
 * through a ProdutoVendasDao held for the life of the instance. The order-based methods append the
 * order's client, branch, restriction and sale-type filters to a FilterSet supplied by the caller,
 * and the other methods build their own filter from a client, branch and product. One order-based
 * method returns rows and the other returns a count for paging. dispose releases the DAO, so it
 * should be called after the last query.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.dao.ProdutoVendasDao;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.ProdVendaInfo;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.HistprodVendaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Holder;

import app.paging.DataIndexItem;
import app.query.FilterSet;

import java.util.List;
import java.util.Locale;

public class HistoricoProdutoService extends AbstractDisposable {

    /**
     * Shared by every query method and closed only by dispose.
     */
    private ProdutoVendasDao produtoVendasDao = new ProdutoVendasDao();

    /**
     * The start date is computed with minusMonths, so the value passed as diasAtras is counted
     * back in calendar months from today's local date.
     */
    public List<HistprodVenda> listarHistoricoVendas(int codCliente, String codFilial, int codProduto, int diasAtras) throws IonException {
        FilterSet filter = new FilterSet();
        filter.addFilter(HistprodVendaFilter.CODCLI(codCliente));
        filter.addFilter(HistprodVendaFilter.CODFILIAL(codFilial));
        filter.addFilter(HistprodVendaFilter.CODPROD(codProduto));
        filter.addFilter(HistprodVendaFilter.DATA_INICIAL(org.joda.time.LocalDate.now().minusMonths(diasAtras).toDate()));
       return produtoVendasDao.listHistprodVendas(filter);
    }

    /**
     * Mutates the caller's FilterSet in place: the same instance should not be reused for another
     * query, or the filters will accumulate.
     */
    public List<HistprodVenda> listarHistoricoPorPedido(Pedido pedido, FilterSet filter) {
        filter.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
        filter.addFilter(HistprodVendaFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(HistprodVendaFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        filter.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        filter.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
        filter.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
        filter.addFilter(HistprodVendaFilter.FILTER_RESTRICAO_FORNECEDOR(pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
        filter.addFilter(HistprodVendaFilter.FILTER_RESTRICAO_DEP_SEC(pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
        filter.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.isMostrarItemSemEstoqueMix()));
        filter.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
        filter.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        // No modo 5 de tabela de preço, filtra também pela filial da NF
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
            filter.addFilter(HistprodVendaFilter.CODFILIAL(pedido.getFilialNF().getCodFilial()));
        }
        // The configured day count becomes a negative offset string, for example 30 gives "-30
        // day". The %d conversion requires the setting to hold an integral value.
        filter.addFilter(ProdutoFilter.NUM_DIAS_PRODUTO_LANCAMENTO(String.format(Locale.getDefault(), "-%d day", GlobalConfig.getInstance().getValue(GlobalConfig.ION_DIAS_PRODUTO_LANCAMENTO))));
        filter.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
        filter.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
        return produtoVendasDao.listMixVendas(filter);
    }

    /**
     * Applies a narrower set of order filters than listarHistoricoPorPedido: there is no price
     * region, user, order number, area, activity or launch-day filter. It also mutates the
     * caller's filter. The returned int and the holder contents both come from the DAO's
     * data-index query.
     */
    public int contarHistoricoProdutos(Pedido pedido, FilterSet filter, Holder<List<DataIndexItem>> holder) throws Exception {
        filter.addFilter(HistprodVendaFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(HistprodVendaFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(HistprodVendaFilter.FILTER_RESTRICAO_FORNECEDOR(pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()));
        filter.addFilter(HistprodVendaFilter.FILTER_RESTRICAO_DEP_SEC(pedido.getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()));
        filter.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.isMostrarItemSemEstoqueMix()));
        filter.addFilter(ProdutoFilter.FILTER_MASK_EXIBICAO_TIPO_VENDA(pedido.getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()));
        filter.addFilter(ProdutoFilter.FILTER_MSKTV(pedido.getTipoVenda().getMaskTV()));
        // No modo 5 de tabela de preço, filtra também pela filial da NF
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
            filter.addFilter(HistprodVendaFilter.CODFILIAL(pedido.getFilialNF().getCodFilial()));
        }
        return produtoVendasDao.listMixVendasDataIndex(filter, holder);
    }

    /**
     * Uses the same three keys as buscarUltimoHistorico but returns the product's most recent
     * orders as a list.
     */
    public List<ProdVendaInfo> listarProdVendaInfo(Integer codCliente, String codFilial, int codProduto) {
        FilterSet filter = new FilterSet();
        filter.addFilter(HistprodVendaFilter.CODCLI(codCliente));
        filter.addFilter(HistprodVendaFilter.CODFILIAL(codFilial));
        filter.addFilter(HistprodVendaFilter.CODPROD(codProduto));
        return produtoVendasDao.listUltimosPedidosProduto(filter);
    }

    @Override
    public void dispose() {
        produtoVendasDao.dispose();
    }

    /**
     * Same client, branch and product filter as listarProdVendaInfo, but asks the DAO for a single
     * history record.
     */
    public HistprodVenda buscarUltimoHistorico(Integer codCliente, String codFilial, int codProduto) throws IonException {
        FilterSet filter = new FilterSet();
        filter.addFilter(HistprodVendaFilter.CODCLI(codCliente));
        filter.addFilter(HistprodVendaFilter.CODFILIAL(codFilial));
        filter.addFilter(HistprodVendaFilter.CODPROD(codProduto));
        return produtoVendasDao.findHistprodVenda(filter);
    }
}
