/*
 * Queries branch (filial) records for order entry. listFiliais picks one of four SQL assets using
 * the especificas and pedidoNotaFiscal flags. applyRestricaoTabelaVenda then replaces a marker
 * comment in that SQL with an extra join chosen by the order's price table mode; for mode 6 it
 * first checks IONV_TABVENDA_FILIAL through hasTabelaVendaFiliais. The other methods run fixed SQL
 * and map rows directly: a code and name list for activities, a branch's state, and a yes/no check
 * for specific branches. Each call opens and closes its own query.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FilialDao extends SqlDao {

  /**
   * True when IONV_TABVENDA_FILIAL has at least one row. When the table is empty, mode 6 applies
   * no restriction.
   */
  private boolean hasTabelaVendaFiliais() {
    int total;
    total = rawStatement("SELECT COUNT(1) AS TOTAL FROM IONV_TABVENDA_FILIAL").queryInt();
    return total > 0;
  }

  // Restricts the branches to the client's price tables, depending on the price table mode.
  private String applyRestricaoTabelaVenda(Pedido pedido, String sql) {
    // Without an order there is no mode to read, so the SQL is returned unchanged with the marker
    // still in it. Because the marker is a SQL block comment, it has no effect on the query.
    if (pedido == null) {
      return sql;
    } else {
      // Mode 6 with rows in IONV_TABVENDA_FILIAL joins the branches linked to any of the client's
      // price tables. Mode 7 joins the branches in IONV_FILIAL_SEG_TAB for the client's tables,
      // grouped so each branch appears once. Any other mode, or mode 6 with an empty table,
      // replaces the marker with an empty string. hasTabelaVendaFiliais runs only when the mode is
      // 6. Both joins bind :CODCLI and refer to the alias filiais, so the SQL must name its branch
      // table that way and the filter must carry CODCLI.
      return StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_RESTRICAO_TABVENDA}**/",
              ((pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) && hasTabelaVendaFiliais())
                      ? " INNER JOIN (SELECT DISTINCT CODFILIAL FROM IONV_TABVENDA_CLIENTE"
                      + " INNER JOIN IONV_TABVENDA_FILIAL ON IONV_TABVENDA_CLIENTE.CODTABVENDA = IONV_TABVENDA_FILIAL.CODTABVENDA"
                      + " WHERE IONV_TABVENDA_CLIENTE.CODCLI = :CODCLI) FILIAIS_TABVENDA ON FILIAIS_TABVENDA.CODFILIAL = filiais.CODFILIAL "
                      : (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7)
                      ? " INNER JOIN (SELECT CODFILIAL FROM IONV_FILIAL_SEG_TAB"
                      + " INNER JOIN IONV_TABVENDA_CLIENTE ON IONV_TABVENDA_CLIENTE.CODTABVENDA = IONV_FILIAL_SEG_TAB.CODTABVENDA"
                      + " WHERE IONV_TABVENDA_CLIENTE.CODCLI = :CODCLI GROUP BY CODFILIAL) FILIAIS_TABVENDA ON FILIAIS_TABVENDA.CODFILIAL = filiais.CODFILIAL "
                      : ""
      );
    }
  }

  public List<Filial> listFiliais(Pedido pedido, FilterSet filter, boolean especificas, boolean pedidoNotaFiscal) throws Exception {
    List<Filial> filiais;
    Filial filial;
    CursorWrapper cursor;
    QueryBuilder query;
    String sql;

    filiais = new ArrayList<Filial>();
    query = getDatabase().createQuery();
    // Example: especificas true with pedidoNotaFiscal true reads ListarFiliaisEspecificasNF.sql;
    // both false reads ListarFiliaisGenericas.sql.
    sql = especificas
            ? ResourcesUtil.readAssetText(new String[]{"SQL", "Filial"}, (pedidoNotaFiscal ? "ListarFiliaisEspecificasNF.sql" : "ListarFiliaisEspecificas.sql"))
            : ResourcesUtil.readAssetText(new String[]{"SQL", "Filial"}, (pedidoNotaFiscal ? "ListarFiliaisGenericasNF.sql" : "ListarFiliaisGenericas.sql"));

    // A null filter is allowed and binds nothing, but then the :CODCLI used by a mode 6 or 7 join
    // stays unbound.
    if (filter != null) {
      query.params.addFromFilterSet(filter);
    }

    query.setSql(applyRestricaoTabelaVenda(pedido, sql));

    cursor = getDatabase().getWrappedCursor(query);
    while (cursor.moveToFirstOrNext()) {

      filial = new Filial();
      filial.setCodFilial(cursor.getStringByName("CODFILIAL"));
      filial.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
      filial.setCnpj(cursor.getStringByName("CNPJ"));
      filial.setIe(cursor.getStringByName("IE"));
      filial.setEndereco(cursor.getStringByName("ENDERECO"));
      filial.setComplemento(cursor.getStringByName("COMPLEMENTO"));
      filial.setBairro(cursor.getStringByName("BAIRRO"));
      filial.setCidade(cursor.getStringByName("CIDADE"));
      filial.setEstado(cursor.getStringByName("ESTADO"));
      filial.setCep(cursor.getStringByName("CEP"));
      filial.setTelefone(cursor.getStringByName("TELEFONE"));
      filial.setFax(cursor.getStringByName("FAX"));
      filial.setNumregiao(cursor.getIntByName("NUMREGIAO"));
      filial.setCodCidade(cursor.getIntOrNullByName("CODCIDADE"));
      filial.setCodGrupoIcms(cursor.getIntOrNullByName("CODGRUPOICMS"));
      filial.setCodGrupoIcmsCliente(cursor.getIntOrNullByName("CODGRUPOICMSCLIENTE"));

      filiais.add(filial);
    }
    cursor.close();
    return filiais;
  }

  public List<Filial> listFiliaisAtividades(FilterSet filter) throws Exception {
    List<Filial> filiais;
    Filial filial;
    CursorWrapper cursor;
    QueryBuilder query;
    String sql;
    filiais = new ArrayList<Filial>();
    query = getDatabase().createQuery();
    sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Filial"}, "ListarFiliaisAtividades.sql");

    if (filter != null) {
      query.params.addFromFilterSet(filter);
    }

    query.setSql(sql);

    cursor = getDatabase().getWrappedCursor(query);
    while (cursor.moveToFirstOrNext()) {

      filial = new Filial();
      filial.setCodFilial(cursor.getStringByName("CODFILIAL"));

      // Code 99 gets the fixed label TODAS AS FILIAIS instead of its stored RAZAOSOCIAL.
      if (filial.getCodFilial().equals("99")) {
        filial.setRazaosocial("TODAS AS FILIAIS");
      } else {
        filial.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
      }

      filiais.add(filial);
    }
    cursor.close();


    return filiais;
  }

  public String getEstadoFilial(FilterSet filter) {
    QueryBuilder query;

    query = getDatabase().createQuery();
    // Returns the ESTADO of the branch whose code the filter binds as :CODFILIAL.
    query.setSql("SELECT ESTADO FROM IONV_FILIAIS WHERE CODFILIAL = :CODFILIAL");
    query.params.addFromFilterSet(filter);

    return query.queryString();
  }

  public boolean usaFilialEspecifica(FilterSet filter) {
    QueryBuilder builder;
    String sql;
    builder = getDatabase().createQuery();
    sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Filial"}, "UsaFilialEspecifica.sql");
    builder.setSql(sql);
    builder.params.addFromFilterSet(filter);
    // True when the asset query's integer result is positive, for example a count of 1 or more.
    return builder.queryInt() > 0;
  }
}
