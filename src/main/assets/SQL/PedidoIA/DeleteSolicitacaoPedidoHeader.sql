/* PedidoIA/DeleteSolicitacaoPedidoHeader.sql
   Read by PedidoIaHeaderDao.java:98 deleteHeaders.
   Parameters last_changed_date.
*/
DELETE FROM ION$SOLICITACAO_PEDIDO_HEADER
WHERE 1 = 1
  AND LAST_CHANGED_DATE = :last_changed_date;