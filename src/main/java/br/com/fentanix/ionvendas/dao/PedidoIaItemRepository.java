/*
 * Loads the ListSolicitacaoPedidoItemRespostasRetorno.sql asset through the inherited statement
 * helper with the given FilterSet, and turns each result row into a SolicitacaoPedidoItemRequest
 * built from product code, packaging code, sequence and quantity in that constructor order.
 */
package br.com.fentanix.ionvendas.dao;

import app.query.FilterSet;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoPedidoItemRequest;

import java.util.ArrayList;
import java.util.List;

public class PedidoIaItemRepository extends SqlDao {

    public List<SolicitacaoPedidoItemRequest> listSolicitacaoPedidoItens(FilterSet filter){
        QueryBuilder query = statement(ResourcesUtil.readAssetText(new String[]{"SQL", "PedidoIA"},
                "ListSolicitacaoPedidoItemRespostasRetorno.sql"), filter);
        List<SolicitacaoPedidoItemRequest> list = new ArrayList<>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        // No matching rows give an empty list; the cursor is closed once the loop has read every
        // row.
        while (cursor.moveToFirstOrNext()){
            list.add(new SolicitacaoPedidoItemRequest(
                    cursor.getIntByName("CODPROD"),
                    cursor.getStringByName("CODEMBALAGEM"),
                    cursor.getIntByName("SEQUENCIA"),
                    cursor.getDoubleByName("QUANTIDADE")
            ));
        }

        cursor.close();

        return list;
    }
}
