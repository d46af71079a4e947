/*
 * Reads custom alert rows through the "ListAlertasPersonalizados.sql" script under the
 * "AlertasPersonalizados" root and maps each row to an AlertaPersonalizado. listAlertas edits the
 * script text to add or drop a TIPOVALIDACAO condition, binds the filter set, then walks the
 * cursor and fills each new instance through the private mapper.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.AlertaPersonalizado;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterItem;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class AlertaPersonalizadoDao extends SqlDao
{

    @Override
    public String getSQLRootPath()
    {
        return "AlertasPersonalizados";
    }

    /**
     * Fills the given instance in place and returns it. The two enum columns go through getValue
     * lookups: an int for TIPOALERTA and a string for TIPOVALIDACAO.
     */
    private AlertaPersonalizado fillAlertaPersonalizado(AlertaPersonalizado alerta, CursorWrapper cursor)
    {
        alerta.setCodAlerta(cursor.getIntByName("CODALERTA"));
        alerta.setTipoAlerta(AlertaPersonalizado.TipoAlerta.getValue(cursor.getIntByName("TIPOALERTA")));
        alerta.setDescricao(cursor.getStringByName("DESCRICAO"));
        alerta.setTipoValidacao(AlertaPersonalizado.TipoValidacao.getValue(cursor.getStringByName("TIPOVALIDACAO")));
        alerta.setScript(cursor.getStringByName("SCRIPT"));
        return alerta;
    }

    public List<AlertaPersonalizado> listAlertas(FilterSet filters)
    {
        List<AlertaPersonalizado> alertas = new ArrayList<AlertaPersonalizado>();

        QueryBuilder query = getDatabase().createQuery();
        String stringQuery = getSqlPath("ListAlertasPersonalizados.sql");

        // The filter set must hold a TIPOVALIDACAO item with a non-null value, because both are
        // dereferenced here with no null check.
        FilterItem fItem = filters.getFilter("TIPOVALIDACAO");
        // A value equal to the NONE id removes the placeholder, so every validation type is
        // listed. Any other value splices in an AND clause bound to :TIPOVALIDACAO.
        if (!fItem.getValue().equals(AlertaPersonalizado.TipoValidacao.NONE.getId()))
        {
            stringQuery = stringQuery.replace("/**{ION#MATCH_REPLACE_TIPOVALIDACAO}**/", " AND TIPOVALIDACAO = :TIPOVALIDACAO");
        } else
        {
            stringQuery = stringQuery.replace("/**{ION#MATCH_REPLACE_TIPOVALIDACAO}**/", "");
        }

        query.setSql(stringQuery);
        // All filters are bound, including TIPOVALIDACAO even when its clause was removed from the
        // text.
        query.params.addFromFilterSet(filters);

        CursorWrapper crs = query(query);
        while (crs.moveToFirstOrNext())
        {
            AlertaPersonalizado pedidoAlerta = new AlertaPersonalizado();
            fillAlertaPersonalizado(pedidoAlerta, crs);
            alertas.add(pedidoAlerta);
        }
        crs.close();

        return alertas;
    }

}
