/*
 * Builds FilterSets from an order and a product and asks EstoqueDao for stock rows. The product
 * code comes from getCodprod with the order branch's price-grid flag. listEstoque also filters by
 * order id, sale condition and a pickup branch. listEstoqueGrade filters by product code only and
 * reads the cost listing.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.EstoqueDao;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.FilialRetiraFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;

import app.query.FilterSet;

import java.util.List;

public class EstoqueBll extends AbstractDisposable {

  private EstoqueDao estoqueDao = new EstoqueDao();

  public List<Estoque> listEstoque(Pedido pedido, Produto produto) throws Exception {

    FilterSet filterSet = new FilterSet();

    filterSet.addFilter(TabPrecoFilter.CODPROD(produto.getCodprod(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue())));
    filterSet.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
    filterSet.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));

    // When the order's price table mode is 5, stock comes from the sales table's stock branch
    // instead of the order's own branch.
    if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 5) {
      filterSet.addFilter(FilialRetiraFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
    } else {
      filterSet.addFilter(FilialRetiraFilter.CODFILIAL(pedido.getTabelaVenda().getCodFilialEstoque()));
    }

    return estoqueDao.listEstoque(filterSet);
  }

  public List<Estoque> listEstoqueGrade(Pedido pedido, Produto produto) throws Exception{
    FilterSet filterSet = new FilterSet();
    filterSet.addFilter(TabPrecoFilter.CODPROD(produto.getCodprod(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue())));

    return estoqueDao.listEstoqueCustos(filterSet);
  }

  @Override
  public void dispose() {
    estoqueDao.dispose();
  }
}
