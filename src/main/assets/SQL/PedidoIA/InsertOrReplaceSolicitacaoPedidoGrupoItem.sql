/* PedidoIA/InsertOrReplaceSolicitacaoPedidoGrupoItem.sql
   Read by PedidoIaGrupoItemDao.java:34 insertOrReplaceGrupoItem.
   Parameters descricao, last_changed_date, quantidade, requisicao_id, sequencia, solicitacao_id.
*/
INSERT OR REPLACE INTO ION$SOLICITACAO_PEDIDO_ITEMS (DESCRICAO, LAST_CHANGED_DATE, QUANTIDADE, REQUISICAO_ID, SEQUENCIA, SOLICITACAO_ID)
VALUES (:descricao, :last_changed_date, :quantidade, :requisicao_id, :sequencia, :solicitacao_id);