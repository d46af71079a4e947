/*
 * Lists branches from which goods can be picked up. Each method runs SQL assets from the
 * SQL/FilialRetira folder with parameters taken from the caller's FilterSet and maps the rows to
 * entities. listFilialRetira returns pairs of branch and pickup branch codes, and
 * listFiliaisRetiraPedido returns code and name pairs. listFilialRetiraProduto lists pickup
 * branches with stock for a sale, or only their codes otherwise. Each method builds a new list,
 * which is empty when no row matches, and closes its cursor before returning.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.FilialRetira;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class FilialRetiraDao extends SqlDao {

  public List<FilialRetira> listFilialRetira(FilterSet filter) throws Exception {
    List<FilialRetira> listFilialRetira = null;
    FilialRetira filialRetira = null;
    CursorWrapper cursor;
    QueryBuilder query;

    listFilialRetira = new ArrayList<FilialRetira>();

    query = getDatabase().createQuery();
    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "FilialRetira"}, "ListFilialRetira.sql"));
    query.params.addFromFilterSet(filter);

    cursor = getDatabase().getWrappedCursor(query);
    while (cursor.moveToFirstOrNext()) {
      filialRetira = new FilialRetira();
      filialRetira.setCodfilial(cursor.getStringByName("CODFILIAL"));
      filialRetira.setCodfilialretira(cursor.getStringByName("CODFILIALRETIRA"));
      listFilialRetira.add(filialRetira);
    }

    cursor.close();

    return listFilialRetira;
  }

  public List<Filial> listFiliaisRetiraPedido(FilterSet filter) {
    List<Filial> listFiliaisRetiraPedido;
    Filial filial;
    CursorWrapper cursor;
    QueryBuilder query;

    listFiliaisRetiraPedido = new ArrayList<Filial>();
    query = getDatabase().createQuery();
    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "FilialRetira"}, "ListFiliaisRetiraPedido.sql"));
    query.params.addFromFilterSet(filter);
    cursor = getDatabase().getWrappedCursor(query);
    while (cursor.moveToFirstOrNext()) {
      filial = new Filial();
      filial.setCodFilial(cursor.getStringByName("CODFILIAL"));
      filial.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
      listFiliaisRetiraPedido.add(filial);
    }
    cursor.close();
    return (listFiliaisRetiraPedido);
  }

  /**
   * When venda is true, up to two queries may run; when it is false, exactly one runs.
   */
  public List<FilialRetiraProduto> listFilialRetiraProduto(FilterSet filter, boolean venda) {
    List<FilialRetiraProduto> listFilialRetiraProduto;
    CursorWrapper cursor;
    QueryBuilder query;
    FilialRetiraProduto filialRetiraProduto;

    listFilialRetiraProduto = new ArrayList<FilialRetiraProduto>();

    query = getDatabase().createQuery();

    if (venda) {
      query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "FilialRetira"}, "ListFilialRetiraVenda.sql"));
      query.params.addFromFilterSet(filter);
      cursor = getDatabase().getWrappedCursor(query);
      // Falls back to the branches with available stock when none is configured for the sale
      if (cursor.getCount() <= 0) {
        // The first cursor is closed before the variable is reassigned to the second, so it is not
        // left open.
        cursor.close();
        // The fallback keeps the same query object and binds no new parameters.
        // ListFilialRetiraVendaDisponivel.sql therefore sees only the values already bound from
        // the filter.
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "FilialRetira"}, "ListFilialRetiraVendaDisponivel.sql"));
        cursor = getDatabase().getWrappedCursor(query);
      }

      while (cursor.moveToFirstOrNext()) {
        filialRetiraProduto = new FilialRetiraProduto();
        filialRetiraProduto.setCodFilial(cursor.getStringByName("CODFILIAL"));
        filialRetiraProduto.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
        // A fresh Estoque is attached to each entry so that setQtest has an object to store the
        // ESTOQUE column in.
        filialRetiraProduto.setEstoque(new Estoque());
        filialRetiraProduto.getEstoque().setQtest(cursor.getDoubleByName("ESTOQUE"));

        listFilialRetiraProduto.add(filialRetiraProduto);
      }
      cursor.close();
    } else {
      // Outside a sale only the branch code is read, so RAZAOSOCIAL and Estoque stay unset on
      // these entries.
      query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "FilialRetira"}, "ObterFilialRetiraVenda.sql"));
      query.params.addFromFilterSet(filter);

      cursor = getDatabase().getWrappedCursor(query);
      while (cursor.moveToFirstOrNext()) {
        filialRetiraProduto = new FilialRetiraProduto();
        filialRetiraProduto.setCodFilial(cursor.getStringByName("CODFILIAL"));
        listFilialRetiraProduto.add(filialRetiraProduto);
      }
      cursor.close();
    }

    return listFilialRetiraProduto;
  }
}
