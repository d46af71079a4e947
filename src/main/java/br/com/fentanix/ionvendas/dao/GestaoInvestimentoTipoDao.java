/*
 * Lists every investment type from the SQL/GestaoInvestimento ListTipos.sql asset as code and name
 * pairs.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.GestaoInvestimentoTipo;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GestaoInvestimentoTipoDao extends SqlDao {

    public List<GestaoInvestimentoTipo> listTipos() {
        List<GestaoInvestimentoTipo> tiposInvestimentos = new ArrayList<>();
        QueryBuilder b = getDatabase().createQuery();
        b.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "GestaoInvestimento"}, "ListTipos.sql"));
        CursorWrapper w = getDatabase().getWrappedCursor(b);
        // The list follows the query's row order. An empty table gives an empty list.
        while (w.moveToFirstOrNext()) {
            GestaoInvestimentoTipo obj = new GestaoInvestimentoTipo();
            obj.setCodigo(w.getIntByName("CODTIPOINVEST"));
            obj.setTipoInvestimento(w.getStringByName("TIPOINVESTIMENTO"));
            tiposInvestimentos.add(obj);
        }
        w.close();
        return tiposInvestimentos;
    }

}
