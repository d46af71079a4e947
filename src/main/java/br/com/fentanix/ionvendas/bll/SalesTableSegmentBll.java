/*
 * Lists sales tables for an order, reading the same IONV_PED_MODO_TABELA_PRECO mode as
 * PriceTableBll to decide which filters apply. A second method lists them from optional segment
 * and branch codes with an explicit price mode. Both read through the TabelaVendaDao created in
 * the constructor and released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.TabelaVendaDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import app.query.FilterSet;

import java.util.List;

import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.CODCLI;
import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.CODFILIAL;
import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.CODSEGMENTO;
import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.CODVENDEDOR;
import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.CONDVENDA;
import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.UF_DESTINO;
import static br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter.UF_ORIGEM;

public class SalesTableSegmentBll extends AbstractDisposable
{
    private TabelaVendaDao segmentDao;

    public SalesTableSegmentBll()
    {
        segmentDao = new TabelaVendaDao();
    }

    public List<TabelaVenda> listSalesTables(Pedido pedido) throws Exception {
        FilterSet filterSet = new FilterSet();
        // The customer filter is added in every mode.
        filterSet.addFilter(CODCLI(pedido.getCliente().getCodcli()));
        // Modo de tabela de preço configurado para o pedido
        switch (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue())
        {
            case 4:
                // Mode 4 matches on the branch's state as origin, the state of the customer's
                // delivery address as destination, and the sale condition, without segment or
                // seller.
                filterSet.addFilter(UF_ORIGEM(pedido.getFilial().getEstado()));
                filterSet.addFilter(UF_DESTINO(pedido.getCliente().getUFEnderecoEntrega()));
                filterSet.addFilter(CONDVENDA(pedido.getTipoVenda().getCondVenda()));
                break;
            case 6:
                filterSet.addFilter(CODFILIAL(pedido.getFilial().getCodFilial()));
                break;
            case 7:
                // Mode 7 combines branch, segment and seller.
                filterSet.addFilter(CODFILIAL(pedido.getFilial().getCodFilial()));
                filterSet.addFilter(CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
                filterSet.addFilter(CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                break;
            default:
                // Every other mode, for example 1, 3 or 5, filters by segment and seller. It adds
                // the branch only when the order's segment sales-table setting is on.
                filterSet.addFilter(CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
                filterSet.addFilter(CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                if (pedido.getConfiguracoes().IONV_PED_CONSIDERAR_TABELA_VENDA_SEGMENTO.getValue())
                {
                    filterSet.addFilter(CODFILIAL(pedido.getFilial().getCodFilial()));
                }
        }
        // The order itself is passed to the DAO along with the filters.
        return segmentDao.listTabelasVenda(pedido, filterSet);
    }

    public List<TabelaVenda> listSalesTablesByFilter(Integer segmentCode, int priceMode,
                                                     String branchCode) throws Exception {
        FilterSet filterSet = new FilterSet();
        // A null segment or branch code leaves that filter out, so passing both as null adds no
        // filter at all. The price mode reaches the DAO as a separate argument rather than as a
        // filter.
        if (segmentCode != null)
            filterSet.addFilter(CODSEGMENTO(segmentCode));
        if (branchCode != null)
            filterSet.addFilter(CODFILIAL(branchCode));
        return segmentDao.listTabelasVendaConsulta(filterSet, priceMode);
    }

    @Override
    public void dispose()
    {
        segmentDao.dispose();
    }
}
