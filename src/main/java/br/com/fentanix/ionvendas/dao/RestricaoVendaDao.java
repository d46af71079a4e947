/*
 * Lists the sale restrictions that match a filter, choosing between an order-specific SQL asset
 * and a general one, and returns each row's code and reason.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.RestricaoVenda;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class RestricaoVendaDao extends SqlDao {

    public List<RestricaoVenda> listRestricoesVenda(FilterSet filterData, boolean forPedido) {
        QueryBuilder query = this.getDatabase().createQuery();
        List<RestricaoVenda> result = new ArrayList<>();

        // When forPedido is true the query comes from LoadRestricaoVendaPedido.sql, otherwise from
        // LoadRestricaoVenda.sql; both are read for codrestricao and motivo columns.
        query.setSql(
                forPedido
                ? ResourcesUtil.readAssetText(new String[]{"SQL", "RestricaoVenda"}, "LoadRestricaoVendaPedido.sql")
                : ResourcesUtil.readAssetText(new String[]{"SQL", "RestricaoVenda"}, "LoadRestricaoVenda.sql")

        );
        query.params.addFromFilterSet(filterData);
        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        // Every row is collected, so no match gives an empty list and never null.
        while (cursor.moveToFirstOrNext()) {
            RestricaoVenda restricao = new RestricaoVenda();
            restricao.setCodrestricao(cursor.getLongByName("codrestricao"));
            restricao.setMotivo(cursor.getStringByName("motivo"));
            result.add(restricao);
        }
        cursor.close();
        return result;
    }

}
