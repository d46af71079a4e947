/*
 * Writes and removes group items of AI order requests using the scripts in SQL/PedidoIA. Each
 * statement builds a fresh query, binds named parameters and executes immediately. begin and
 * commit open and commit a database transaction, so callers wrap a batch of inserts and deletes
 * between them. Both statements carry a :last_changed_date parameter, so a caller passes the same
 * Date to relate the rows it writes with the later delete.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoCabecalhoItemModel;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.QueryBuilder;

import java.util.Date;

public class PedidoIaGrupoItemDao extends SqlDao
{
    public void begin()
    {
        getDatabase().beginTransaction();
    }

    public void commit()
    {
        getDatabase().commitTransaction();
    }

    /**
     * The header supplies the request and solicitation ids, and the model supplies sequence,
     * quantity and captured description. The last-changed date is stored with the row as given.
     */
    public void insertOrReplaceGrupoItem(SolicitacaoPedidoHeader header, SolicitacaoPedidoCabecalhoItemModel model, Date last_changed)
    {
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA" }, "InsertOrReplaceSolicitacaoPedidoGrupoItem.sql"));
        qry.params.addColumn(":requisicao_id",       ColumnValue.ColumnType.NUMBER,      header.getRequesicaoId());
        qry.params.addColumn(":solicitacao_id",      ColumnValue.ColumnType.STRING,      header.getSolicitacaoId());
        qry.params.addColumn(":sequencia",           ColumnValue.ColumnType.NUMBER,      model.getSequencia());
        qry.params.addColumn(":quantidade",          ColumnValue.ColumnType.NUMBER,      model.getQuantidade());
        qry.params.addColumn(":descricao",           ColumnValue.ColumnType.STRING,      model.getDescricaoCaptura());
        qry.params.addColumn(":last_changed_date",   ColumnValue.ColumnType.DATETIME,    last_changed);
        qry.execute();
    }

    /**
     * The parameters are bound by name, so their order differing from the insert does not matter.
     * The header's two ids narrow the delete to that request.
     */
    public void deleteGrupoItems(Date last_changed, SolicitacaoPedidoHeader header)
    {
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA" }, "DeleteSolicitacaoPedidoGrupoItem.sql"));
        qry.params.addColumn(":last_changed_date",   ColumnValue.ColumnType.DATETIME,    last_changed);
        qry.params.addColumn(":requisicao_id",       ColumnValue.ColumnType.NUMBER,      header.getRequesicaoId());
        qry.params.addColumn(":solicitacao_id",      ColumnValue.ColumnType.STRING,      header.getSolicitacaoId());
        qry.execute();
    }
}
