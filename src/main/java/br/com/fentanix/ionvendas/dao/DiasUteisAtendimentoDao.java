/*
 * Answers working-day questions with fixed SQL scripts read from the SQL/DiasUteisAtendimento
 * assets: one lists branch codes, and two yes/no checks each run a query that returns a single
 * integer. None of the methods takes parameters, so each result depends only on the scripts and
 * the stored data.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DiasUteisAtendimentoDao extends SqlDao {

  public List<String> listFiliaisDiaUtil() {
    QueryBuilder c = getDatabase().createQuery();
    c.setSql(
        ResourcesUtil.readAssetText(new String[]{"SQL", "DiasUteisAtendimento"}, "ListFiliaisDiaUtil.sql")
    );
    List<String> vals = new ArrayList<>();
    CursorWrapper cursor = this.query(c);
    while (cursor.moveToFirstOrNext()) {
      vals.add(cursor.getStringByName("codfilial"));
    }
    cursor.close();
    return vals;
  }

  public boolean isDiaUtilAtendimento() {
    QueryBuilder c = getDatabase().createQuery();
    c.setSql(
        ResourcesUtil.readAssetText(new String[]{"SQL", "DiasUteisAtendimento"}, "VerificaDiasUteisAtendimento.sql")
    );
    // The check passes only when the script returns zero; any other value, such as 1, gives false.
    return c.queryInt() == 0;
  }

  public boolean isDiaUtilLocalidade() {
    QueryBuilder c = getDatabase().createQuery();
    c.setSql(
        ResourcesUtil.readAssetText(new String[]{"SQL", "DiasUteisAtendimento"}, "VerificaDiasUteisLocalidade.sql")
    );
    // Same rule as the service-day check: only a result of zero counts as a working day.
    return c.queryInt() == 0;
  }

  @Override
  public String getSQLRootPath() {
    return "DiasUteisAtendimento";
  }
}
