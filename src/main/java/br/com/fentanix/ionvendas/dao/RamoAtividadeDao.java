/*
 * Reads RamoAtividade records from assets in the SQL/RamoAtividade folder. listRamoAtividade maps
 * every row to a short entity with code, name and discount. loadRamoAtividade reads a fuller
 * record and, only when one is found, runs a second asset on the same query to attach the
 * per-branch rows as RamoAtividadeFilial entries. Both methods return new objects and close each
 * cursor before moving on.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.RamoAtividade;
import br.com.fentanix.ionvendas.entity.RamoAtividadeFilial;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class RamoAtividadeDao extends SqlDao {

  public List<RamoAtividade> listRamoAtividade(FilterSet filter) throws Exception {

    List<RamoAtividade> listaRamoAtividade = null;
    RamoAtividade ramoAtividade = null;
    CursorWrapper cursor;
    QueryBuilder query;

    listaRamoAtividade = new ArrayList<RamoAtividade>();

    query = getDatabase().createQuery();
    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "RamoAtividade"}, "ListRamoAtividade.sql"));
    // The filter is optional here; with null, no parameters are bound.
    if (filter != null) {
      query.params.addFromFilterSet(filter);
    }
    cursor = getDatabase().getWrappedCursor(query);
    while (cursor.moveToFirstOrNext()) {
      ramoAtividade = new RamoAtividade();
      ramoAtividade.setCodramoativ(cursor.getIntByName("CODRAMOATIV"));
      ramoAtividade.setRamoatividade(cursor.getStringByName("RAMOATIVIDADE"));
      ramoAtividade.setPercDesconto(cursor.getDoubleOrNullByName("PERCDESC"));
      listaRamoAtividade.add(ramoAtividade);
    }
    cursor.close();

    return listaRamoAtividade;
  }

  public RamoAtividade loadRamoAtividade(FilterSet filter) throws Exception {
    QueryBuilder query;
    CursorWrapper cursor;
    RamoAtividade ramoAtividade;
    List<RamoAtividadeFilial> ramoAtividadeFiliais;
    RamoAtividadeFilial ramoAtividadeFilial;

    query = getDatabase().createQuery();
    query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "RamoAtividade"}, "LoadRamoAtividade.sql"));
    query.params.addFromFilterSet(filter);

    ramoAtividade = null;
    cursor = getDatabase().getWrappedCursor(query);
    // This is a while loop, so each row replaces the previous entity and the last row read is the
    // one returned.
    while (cursor.moveToFirstOrNext()) {
      ramoAtividade = new RamoAtividade();
      ramoAtividade.setCodramoativ(cursor.getIntByName("CODRAMOATIV"));
      ramoAtividade.setRamoatividade(cursor.getStringByName("RAMOATIVIDADE"));
      ramoAtividade.setPercDesconto(cursor.getDoubleOrNullByName("PERCDESC"));
      ramoAtividade.setCalculaSt(cursor.getBooleanByName("CALCULAST"));
      ramoAtividade.setTempoAtendimentoMinimo(cursor.getIntOrNullByName("TEMPO_ATEND_MINIMO"));
      ramoAtividade.setTempoAtendimentoIdeal(cursor.getIntOrNullByName("TEMPO_ATEND_IDEAL"));
      ramoAtividade.setPercRedAliqIpi(cursor.getDoubleByName("PERCREDALIQIPI"));
    }
    cursor.close();

    // The branch query runs only when an activity was found; with no match the method returns null
    // without running it.
    if (ramoAtividade != null) {
      ramoAtividadeFiliais = new ArrayList<RamoAtividadeFilial>();
      // The query is reused with the parameters already bound from the filter, so
      // ListRamoAtividadeFilial.sql receives the same values as the first query.
      query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "RamoAtividade"}, "ListRamoAtividadeFilial.sql"));
      cursor = getDatabase().getWrappedCursor(query);
      while (cursor.moveToFirstOrNext()) {
        ramoAtividadeFilial = new RamoAtividadeFilial();
        ramoAtividadeFilial.setCodramoativ(cursor.getIntByName("codramoativ"));
        ramoAtividadeFilial.setCodFilial(cursor.getStringByName("codfilial"));
        ramoAtividadeFilial.setVlMinPedido(cursor.getDoubleOrNullByName("vlminimopedido"));
        ramoAtividadeFiliais.add(ramoAtividadeFilial);
      }
      cursor.close();
      // The branch list is attached even when empty, so a found activity always carries a non-null
      // list.
      ramoAtividade.setRamoAtividadeFiliais(ramoAtividadeFiliais);
    }

    return ramoAtividade;
  }
}
