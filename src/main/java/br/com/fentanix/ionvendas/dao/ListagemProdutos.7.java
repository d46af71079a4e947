package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoPrecificacao;
import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.alert.pedidoitem.KeyValueStore;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.query.FilterItem;
import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListagemProdutos
    extends SqlDao {
  // METHODS

  private String replaceMarcaFilial(Pedido pedido, String file, FilterSet filterSet) {
    // Sem filial de retirada padrão e sem permissão para escolhê-la, usa a filial do estoque
    if (TextUtils.isEmpty(pedido.getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue()) &&
        !pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO.getValue())
        return StringUtils.replace(file, "/**{ION#MATCH_REPLACE_FILIAL}**/", " :CODFILIAL_ESTOQUE ");
    else
        return StringUtils.replace(file, "/**{ION#MATCH_REPLACE_FILIAL}**/", " :CODFILIALRETIRA ");
  }

  /**
   * This only changes a parameter that is already declared, so it must run after the SQL that
   * declares CODFILIAL_EMBALAGEM has been set.
   */
  private void ajustarFilialEmbalagem(Pedido pedido, QueryBuilder queryBuilder) {

    // No modo de tabela de preço 5, a filial da embalagem é fixada em 999
    if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5)
      queryBuilder.params.getParam("CODFILIAL_EMBALAGEM").setValue("999");
  }

  /**
   * This builds the product list for an order, choosing one of four SQL files based on grid mode
   * and packaging, and records how long it took.
   */
  public List<Produto> listPedidoProdutos(Pedido pedido, FilterSet filters, boolean embalagem, Mask.MaskOption maskOption)
      throws Exception {
    long startTime = System.currentTimeMillis();

    List<Produto> result = new ArrayList<>();

    String query;

    QueryBuilder queryBuilder = getDatabase().newQuery();
    FilterItem fi = filters.getFilter("MODO_GRADE_PRODUTOS");
    // A missing filter or the value "N" means the grid is off; any other value picks the grid SQL.
    if ((fi != null) && (!fi.getValue().equals("N"))) {
      if (!embalagem)
        query = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListPedidoProdutoGrade.sql");
      else {
        String text = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                  "ListPedidoProduto_EmbalagemGrade.sql");

        // In "F" grade mode each packaging row keeps its own product code, and the join also
        // matches on packaging code; in any other non-"N" mode rows are reported under the main
        // product code.
        if ((filters.getFilter("MODO_GRADE_PRODUTOS").getValue().equals("F"))) {
          query = text.replace("/**{ION#MATCH_REPLACE_CODPROD}**/", " IONV_PRODUTOS.CODPROD AS CODPROD, ");

          query = query.replace("/**{ION#MATCH_REPLACE_CODEMBALAGEM}**/",
                                " AND itens_temp.codembalagem = TEMP_SEARCH_PRODUTOS.codembalagem ");
        }
        else {
          // The packaging placeholder is left in place here, so only the product-code column
          // changes and the join does not match on packaging.
          query = text.replace("/**{ION#MATCH_REPLACE_CODPROD}**/", " IONV_PRODUTOS.CODPRODPRINC AS CODPROD, ");

        }
      }
    }
    else {
      if (!embalagem)
        query = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "ListPedidoProduto.sql");
      else
        query = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                            "ListPedidoProduto_Embalagem.sql");
    }

    // The SQL is rewritten from the order and filters before the filter parameters are bound, so
    // the bound names must match the rewritten text.
    queryBuilder.setSql(buildProductQuery(pedido, query, filters, embalagem));
    queryBuilder.params.addFilters(filters);

    CursorWrapper cursor = getDatabase().query(queryBuilder);

    // QUERY PARA DEBUG
    if ((DeveloperState.getInstance().isEnabled())) {
      // Only when developer mode is on, the final SQL with parameters already substituted is kept
      // so it can be viewed; ordinary runs skip building that string.
      KeyValueStore.getInstance()
                   .put("ABA_TABELA_ELEMENTOS_KEY", queryBuilder.getInlinedSql());
    }

    File directory = ResourcesUtil.getImagesDirectory();
    File directoryThumb = ResourcesUtil.getThumbnailDirectory();
    List<Mask> masks = listProdutoMasks(maskOption);
    while (cursor.moveToFirstOrNext()) {
      Produto produto = new Produto();

      produto.setCodprod(cursor.getIntByName("CODPROD"));
      produto.setCodprodprinc(cursor.getIntOrNullByName("CODPRODPRINC"));
      produto.setDescricao(cursor.getStringByName("DESCRICAO"));
      produto.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
      produto.setEmbalagemmaster(cursor.getStringByName("EMBALAGEMMASTER"));
      produto.setUnidade(cursor.getStringByName("UNIDADE"));
      produto.setUnidademaster(cursor.getStringByName("UNIDADEMASTER"));
      produto.setCodembalagem(cursor.getStringByName("CODEMBALAGEM"));
      produto.setCodembalagemmaster(cursor.getStringByName("CODEMBALAGEMMASTER"));
      produto.setQtunit(cursor.getDoubleOrNullByName("QTUNIT"));
      produto.setQtunitcx(cursor.getDoubleOrNullByName("QTUNITCX"));
      produto.setMultiplo(cursor.getDoubleOrNullByName("MULTIPLO"));
      produto.setRecommendationConfidence(cursor.getDoubleOrNullByName("CONFIDENCE"));
      produto.setRecommendationId(cursor.getStringOrNullByName("RULE_ID"));

      produto.setMarca(new ProdutoMarca());
      produto.getMarca().setMarca(cursor.getStringByName("MARCA"));

      produto.getApresentacao().setPrecoVendaBase(cursor.getDoubleOrNullByName("PVENDA_BASE"));
      produto.getApresentacao().setPrecoVenda(cursor.getDoubleOrNullByName("PVENDA"));
      produto.getApresentacao().setEstoque(cursor.getDoubleOrNullByName("ESTOQUE"));
      produto.getApresentacao().setEstoqueSup(cursor.getDoubleOrNullByName("ESTOQUE_SUP"));
      produto.getApresentacao().setExibirEstoque(cursor.getStringByName("EXIBIR_ESTOQUE"));

      // A product counts as already added to the order when the query returns a non-null SEQUENCIA
      // for it.
      produto.setAdicionado((cursor.getIntOrNullByName("SEQUENCIA") != null));

      String imgId = cursor.getStringOrNullByName("IMG_ID");
      // The image paths are set only when an image id exists, so products without one keep
      // whatever the Produto defaults are.
      if (!TextUtils.isEmpty(imgId)) {
        produto.setImagemPrincipal(directory + "/" + imgId);

        produto.setImagemPrincipalThumb(directoryThumb + "/" + imgId);
      }

      produto.setUltimaPositivacao(cursor.getDateOrNullByName("ULTIMA_POSITIVACAO"));
      produto.setMascara(cursor.getLongByName("MSK"));
      // The mask list is loaded once before the loop, and each product keeps only the masks that
      // match its own MSK value.
      produto.setMasks(Mask.filter(masks, produto.getMascara()));
      produto.setDadosAdicionais(new ProdutoDadosAdic());
      produto.getDadosAdicionais().setCodFabrica(cursor.getStringByName("CODFAB"));
      produto.getDadosAdicionais().setInformacaoExtra1(cursor.getStringByName("INFORMACAO_EXTRA"));

      result.add(produto);
    }

    // The cursor is closed only on the normal path; an exception thrown while reading rows leaves
    // it open.
    cursor.close();

    Logger.debug("Class: Produtos : listPedido",
                 String.format("Tempo (ms): %5d", System.currentTimeMillis() - startTime));
    return result;
  }

  public void buildTempTablePromocao(FilterSet filters) {

    // The script runs inside one transaction; if executeScript throws, endTransaction is never
    // called and the transaction stays open.
    getDatabase().beginTransaction();

    QueryBuilder queryBuilder = getDatabase().newQuery();
    queryBuilder.params.addFilters(filters);
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "BuildTempTablePromocao.sql"));
    queryBuilder.executeScript();

    getDatabase().endTransaction();
  }

  public List<ProdutoPrecificacao> listPrecificacaoProdutos(FilterSet filters) {
    QueryBuilder queryBuilder = getDatabase().newQuery();
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "ListPrecificacaoProduto.sql"));
    queryBuilder.params.addFilters(filters);

    CursorWrapper cursor = getDatabase().query(queryBuilder);
    List<ProdutoPrecificacao> result = new ArrayList<>();
    while (cursor.moveToFirstOrNext()) {
      ProdutoPrecificacao precificacao = new ProdutoPrecificacao();
      precificacao.setCodFilialNF(cursor.getStringByName("CODFILIALNF"));
      precificacao.setNumRegiao(cursor.getIntByName("NUMREGIAO"));
      precificacao.setQtEstoque(cursor.getDoubleByName("ESTOQUE"));
      precificacao.setPreco(cursor.getDoubleByName("PVENDA"));

      result.add(precificacao);
    }

    cursor.close();
    return result;
  }

  public List<TabPreco> listPrecoProdutos(FilterSet filters) {
    QueryBuilder queryBuilder = getDatabase().newQuery();
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "ListPrecoProduto.sql"));
    queryBuilder.params.addFilters(filters);

    CursorWrapper cursor = getDatabase().query(queryBuilder);
    List<TabPreco> result = new ArrayList<>();
    while (cursor.moveToFirstOrNext()) {
      TabPreco tabPreco = new TabPreco();
      tabPreco.setNumRegiao(cursor.getIntByName("NUMREGIAO"));
      tabPreco.setPVenda(cursor.getDoubleByName("PVENDA"));

      result.add(tabPreco);
    }

    cursor.close();
    return result;
  }

  public boolean existeProdutoBusca(int codprod) {
    boolean result;
    QueryBuilder queryBuilder = getDatabase().newQuery();
    // The code is an int, so joining it straight into the SQL cannot add SQL text.
    queryBuilder.setSql("SELECT COUNT(1) FROM TEMP_SEARCH_PRODUTOS WHERE CODPROD = " + codprod);
    // A null count is treated as 0, so the method answers false instead of throwing.
    result = ObjectFallbacks.defaultIfNull(queryBuilder.queryInt(), 0) > 0;

    return result;
  }

  public List<ClienteColetaEstoqueItem> listColetaEstoqueTabPreco(FilterSet filters) {
    List<ClienteColetaEstoqueItem> result = new ArrayList<>();
    QueryBuilder queryBuilder = getDatabase().newQuery();
    queryBuilder.setSql(buildSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                             "ListProdutosColetaEstoqueTabPreco.sql"),
                                 filters));
    queryBuilder.params.addFilters(filters);

    CursorWrapper cursor = getDatabase().query(queryBuilder);
    while (cursor.moveToFirstOrNext()) {
      ClienteColetaEstoqueItem item = new ClienteColetaEstoqueItem();
      item.setCodProd(cursor.getIntByName("CODPROD"));
      item.setDescricao(cursor.getStringByName("DESCRICAO"));
      item.setEmbalagem(cursor.getStringByName("EMBALAGEM"));
      item.setCodEmbalagem(cursor.getStringByName("CODEMBALAGEM"));
      item.setEstoque(cursor.getDoubleOrNullByName("QT_ESTOQUE"));
      item.setDataTerminoEstoque(cursor.getDateOrNullByName("DT_FIM_ESTOQUE"));

      result.add(item);
    }

    cursor.close();
    return result;
  }

  public int countProdutosAtivos(boolean produtosLimitados) {
    int result;

    QueryBuilder queryBuilder = getDatabase().newQuery();
    String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" }, "CountProdutosAtivos.sql");
    // The join to TEMP_RESTRICTIONS_PRODUTOS counts only products that are in that table; without
    // limits the placeholder stays in the SQL and acts as a comment.
    queryBuilder.setSql(produtosLimitados ? StringUtils.replace(sql,
                                                                "/**{ION#MATCH_REPLACE_PRODUTOS_VENDEDOR}**/",
                                                                " INNER JOIN TEMP_RESTRICTIONS_PRODUTOS ON TEMP_RESTRICTIONS_PRODUTOS.codprod = IONV_PRODUTOS.codprod") : sql);

    // The result is unboxed directly, unlike in existeProdutoBusca, so a null count would throw
    // here.
    result = queryBuilder.queryInt();

    return result;
  }

  public int countProdutosMixSemVenda(FilterSet filters) {
    int result;
    QueryBuilder queryBuilder = getDatabase().newQuery();
    // Here the filters are added before the SQL is set, which is the reverse of the other methods.
    queryBuilder.params.addFilters(filters);
    queryBuilder.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                    "CountProdutosMixSemVenda.sql"));
    result = queryBuilder.queryInt();

    return result;

  }

  /**
   * The index list goes back through the holder; the return value is the total of all POS counts,
   * which is 0 when the query returns no rows.
   */
  public int listConsultaDataIndex(FilterSet filters, Holder<List<DataIndexItem>> holdDataIndex) {
    long startTime = System.currentTimeMillis();

    List<DataIndexItem> data = new ArrayList<>();

    QueryBuilder queryBuilder = getDatabase().newQuery();
    queryBuilder.setSql(buildSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Produto" },
                                                             "ListProdutosColetaEstoqueTabPrecoDataIndex.sql"),
                                 filters));
    queryBuilder.params.addFilters(filters);

    int i = 0;
    CursorWrapper cursor = getDatabase().query(queryBuilder);
    while (cursor.moveToFirstOrNext()) {
      data.add(new DataIndexItem(cursor.getStringByName("CHR"), i));
      // Each row adds its POS count to a running total, so an item's position is the sum of the
      // counts before it. For example, counts 3, 5 and 2 give positions 0, 3 and 8, and the method
      // returns 10.
      i += cursor.getIntByName("POS");
    }

    cursor.close();
    Logger.debug("Class: Produtos : listConsultaDataIndex",
                 String.format("Tempo (ms): %5d", System.currentTimeMillis() - startTime));

    holdDataIndex.value = data;
    return i;
  }
}
