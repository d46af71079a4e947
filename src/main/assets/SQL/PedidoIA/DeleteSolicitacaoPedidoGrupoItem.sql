/* PedidoIA/DeleteSolicitacaoPedidoGrupoItem.sql
   Read by PedidoIaGrupoItemDao.java:51 deleteGrupoItems.
   Parameters last_changed_date, requisicao_id, solicitacao_id.
*/
DELETE FROM ION$SOLICITACAO_PEDIDO_ITEMS
WHERE 1 = 1
  AND LAST_CHANGED_DATE = :last_changed_date
  AND REQUISICAO_ID = :requisicao_id
  AND SOLICITACAO_ID = :solicitacao_id;