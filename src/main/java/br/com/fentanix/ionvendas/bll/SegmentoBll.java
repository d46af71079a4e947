/*
 * Lists price table segments through SegmentoDao, either for an order or for a branch. The order
 * lookup filters by client, branch and seller, and passes two flags taken from the price table
 * mode; dispose forwards to the DAO.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.SegmentoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter;
import app.query.FilterSet;

import java.util.List;

public class SegmentoBll extends AbstractDisposable {
  private SegmentoDao segmentoDao = new SegmentoDao();

  public List<Segmento> getSegmentosTabelaPreco(Pedido pedido) throws Exception {
    // Mode other than client specific
    boolean tabelaNaoEspecifica = (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 5 && pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 6);

    boolean tabelaUnica = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7;
    FilterSet filters = new FilterSet();
    filters.addFilter(TabprecoSegmentoFilter.CODCLI(pedido.getCliente().getCodcli()));
    filters.addFilter(TabprecoSegmentoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
    filters.addFilter(TabprecoSegmentoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
    return segmentoDao.listSegmentos(filters, tabelaNaoEspecifica, tabelaUnica);
  }

  /**
   * Filters only by branch code and uses the DAO's query listing.
   */
  public List<Segmento> getSegmentosFilial(String codFilial) throws Exception {
    FilterSet filters = new FilterSet();
    filters.addFilter(TabprecoSegmentoFilter.CODFILIAL(codFilial));
    return segmentoDao.listConsulta(filters);
  }

  @Override
  public void dispose() {
    segmentoDao.dispose();
  }
}
