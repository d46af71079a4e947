/*
 * Loads dynamic info records from the ListInfoDinamicas.sql asset, optionally narrowed to a set of
 * TipoInfo values. findInfoDinamicas first passes the SQL through applyTipoInfoFilter. That method
 * adds one named filter per requested type to the caller's FilterSet and splices an OR-joined
 * WHERE clause into a placeholder. Only after that are all filters bound, and each row is mapped
 * by fillInfoDinamica.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.InfoDinamica;
import br.com.fentanix.ionvendas.entity.filter.InfoDinamicaFilter;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InfoDinamicaLoader extends SqlDao {

    /**
     * Copies the core and additional columns of the cursor's current row onto the given object and
     * returns that same object. The cursor must already be positioned on a row.
     */
    private InfoDinamica fillInfoDinamica(InfoDinamica infoDinamica, CursorWrapper cursor) {
        // PRINCIPAIS
        infoDinamica.setCodInfo(cursor.getIntByName("CODINFO"));
        // The stored TIPOINFO text is turned into the enum by TipoInfo.getValue. TIPODADO is
        // handled the same way, as an integer passed to TipoDado.getValue.
        infoDinamica.setTipoMensagem(InfoDinamica.TipoInfo.getValue(cursor.getStringByName(
                "TIPOINFO")));
        infoDinamica.setDescricao(cursor.getStringByName("DESCRICAO"));
        // ADICIONAIS
        infoDinamica.setSequencia(cursor.getIntByName("SEQUENCIA"));
        infoDinamica.setRotulo(cursor.getStringByName("ROTULO"));
        infoDinamica.setValidacao(cursor.getStringByName("VALIDACAO"));
        infoDinamica.setExpressao(cursor.getStringByName("EXPRESSAO"));
        infoDinamica.setTipoDado(InfoDinamica.TipoDado.getValue(cursor.getIntByName("TIPODADO")));

        return infoDinamica;
    }

    public List<InfoDinamica> findInfoDinamicas(FilterSet filters,
                                                List<InfoDinamica.TipoInfo> tipos) {
        List<InfoDinamica> infoDinamicas = new ArrayList<>();
        QueryBuilder q = this.getDatabase().createQuery();
        // The type filter must run before addFromFilterSet, because it adds the TIPOINFO filters
        // to the set. If the parameters were bound first, those new filters would be missed.
        q.setSql(applyTipoInfoFilter(getSqlPath("ListInfoDinamicas.sql"), filters,
                                     tipos));
        q.params.addFromFilterSet(filters);
        CursorWrapper cursor = this.query(q);
        while (cursor.moveToFirstOrNext()) {
            InfoDinamica infoDinamica = new InfoDinamica();
            fillInfoDinamica(infoDinamica, cursor);
            infoDinamicas.add(infoDinamica);
        }
        cursor.close();
        return infoDinamicas;
    }

    public String applyTipoInfoFilter(String sql, FilterSet filters,
                                      List<InfoDinamica.TipoInfo> tipos) {
        // An empty list leaves the SQL unchanged and adds no filters. The FilterSet passed in is
        // changed in place, so the caller's set keeps the added type filters.
        if (tipos.size() > 0) {
            String where = "WHERE ";
            for (InfoDinamica.TipoInfo tipo : tipos) {
                // Example: types with ids 1 and 3 add parameters TIPOINFO1 and TIPOINFO3. After
                // the trailing three characters are cut, the text is "WHERE TIPOINFO = :TIPOINFO1
                // OR TIPOINFO = :TIPOINFO3 ". That text replaces the placeholder only where the
                // asset contains it exactly.
                String name = "TIPOINFO" + tipo.getId();
                filters.addFilter(InfoDinamicaFilter.TIPOINFO(tipo.getId(), name));
                where += "TIPOINFO = :" + name + " OR ";
            }
            // drop the trailing "OR " of the last condition
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_FILTER}**/",
                                       where.substring(0, where.length() - 3));
        }

        return sql;
    }

    /**
     * Root folder name under which this loader's SQL assets are looked up.
     */
    @Override
    public String getSQLRootPath() {
        return "InfoDinamicas";
    }

}
