/*
 * Lists exchange reasons from the ListMotivosTroca script, read by explicit path from the
 * SQL/MotivosTroca assets, and pairs each CODMOTIVO with its description.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.MotivoTroca;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class MotivoTrocaDao extends SqlDao {

  public List<MotivoTroca> listMotivosTroca() {
    List<MotivoTroca> lista = new ArrayList<>();
    QueryBuilder c = getDatabase().createQuery();
    c.setSql(
        ResourcesUtil.readAssetText(new String[]{"SQL", "MotivosTroca"}, "ListMotivosTroca.sql")
    );
    CursorWrapper r = getDatabase().getWrappedCursor(c);
    while (r.moveToFirstOrNext()) {
      MotivoTroca ft = new MotivoTroca();
      ft.setId(r.getStringByName("CODMOTIVO"));
      // Descriptions are upper-cased with the device's default locale, so the casing rules follow
      // that locale; StringUtils returns null for a null description.
      ft.setDescricao(
          StringUtils.upperCase(r.getStringByName("DESCRICAO"), Locale.getDefault())
      );
      lista.add(ft);
    }
    r.close();
    return lista;
  }
}
