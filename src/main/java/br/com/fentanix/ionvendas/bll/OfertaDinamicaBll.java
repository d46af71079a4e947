/*
 * Business layer over OfertaDinamicaDao for dynamic offers. It registers an order's offer products
 * into a temporary table, lists products for one offer rule with an optional description search,
 * and fills in product descriptions on offer summaries. Each method builds its DAO input from
 * order, branch or global configuration values. The DAO is created in the constructor and released
 * in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.OfertaDinamicaDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.OfertaDinamicaFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoEmbalagemFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegra;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegraProduto;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaResumo;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import app.query.FilterSet;

import java.util.List;
import java.util.Map;

public class OfertaDinamicaBll extends AbstractDisposable {

  /**
   * Package-visible and created once per instance; every method uses it, so none should run after
   * dispose.
   */
  OfertaDinamicaDao ofertaDinamicaDao;

  public OfertaDinamicaBll() {
    this.ofertaDinamicaDao = new OfertaDinamicaDao();
  }

  /**
   * Filters by the order's branch code and the branch's sell-by-package setting, then the DAO
   * builds the temporary product table from the given order offer entry.
   */
  public void registrarOferta(Pedido pedido, Map.Entry<String, OfertaDinamicaPedido> ofertaDinamicaPedidoEntry) {

    FilterSet filterSet = new FilterSet();
    filterSet.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
    filterSet.addFilter(ProdutoEmbalagemFilter.UITLIZA_EMBALAGEM(pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()));

    this.ofertaDinamicaDao.buildTempTableProdutos(filterSet, ofertaDinamicaPedidoEntry);
  }

  public List<OfertaDinamicaRegraProduto> listProdutosOferta(String uuidProvedor, Integer codigoFornecedor, OfertaDinamicaRegra ofertaDinamicaRegra,
      String descricao, String codFilial, boolean ofertaOuBonificada) {

    FilterSet filterSet = new FilterSet();
    filterSet.addFilter(OfertaDinamicaFilter.CODIGO(ofertaDinamicaRegra.getCodigo()));
    filterSet.addFilter(OfertaDinamicaFilter.TIPO(ofertaDinamicaRegra.getTipo().getValue()));
    filterSet.addFilter(OfertaDinamicaFilter.PROVEDOR(uuidProvedor));
    filterSet.addFilter(OfertaDinamicaFilter.CODFORNEC(codigoFornecedor));
    filterSet.addFilter(ProdutoFilter.LISTAR_POR_EMBALAGEM(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)));
    filterSet.addFilter(FilialFilter.CODFILIAL(codFilial));

    // A null or empty description adds no filter. Otherwise it is wrapped in % on both sides, so
    // "abc" becomes "%abc%".
    if (descricao != null && !descricao.isEmpty()) {
      filterSet.addFilter(ProdutoFilter.FILTER_VALUE("%" + descricao + "%"));
    }

    return this.ofertaDinamicaDao.listOfertaDinamicaProdutosRegra(filterSet, ofertaOuBonificada);
  }

  public List<OfertaDinamicaResumo> preencherDescricoes(final List<OfertaDinamicaResumo> ofertaMixBonificadaResumoList) {

    // Returns an empty list as is, without querying the DAO.
    if (ofertaMixBonificadaResumoList.isEmpty()) {
      return ofertaMixBonificadaResumoList;
    }

    // Monta a lista de EANs entre aspas, separados por virgula, escapando aspas simples
    StringBuilder listedEans = new StringBuilder();
    for (OfertaDinamicaResumo ofertaDinamicaResumo : ofertaMixBonificadaResumoList) {
      // EANs 789 and O'K become '789','O''K' once the trailing comma is dropped. A null EAN
      // becomes the text null through String.valueOf.
      listedEans.append('\'').append(String.valueOf(ofertaDinamicaResumo.getEan()).replace("'", "''")).append('\'').append(",");
    }
    // Drops the trailing comma. The input list is not empty here, so at least one comma was
    // appended.
    listedEans = new StringBuilder(listedEans.substring(0, listedEans.length() - 1));

    final List<OfertaDinamicaResumo> ofertaDinamicaResumoList = ofertaDinamicaDao.listProdutoPorEmbalagens(listedEans.toString());

    // indexOf matches entries by OfertaDinamicaResumo.equals and copies the first match's
    // description onto the caller's object. Unmatched entries keep their description, and the
    // caller's own list is returned. The cost grows with the product of both list sizes.
    for (OfertaDinamicaResumo ofertaMixBonificadaResumo : ofertaMixBonificadaResumoList) {
      final int idx = ofertaDinamicaResumoList.indexOf(ofertaMixBonificadaResumo);
      if (idx != -1) {
        ofertaMixBonificadaResumo.setDescricao(ofertaDinamicaResumoList.get(idx).getDescricao());
      }
    }
    return ofertaMixBonificadaResumoList;
  }

  @Override
  public void dispose() {
    ofertaDinamicaDao.dispose();
  }
}
