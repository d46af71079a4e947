/* Pedidos/Autorizacoes/CarregarAutorizacoesPedidoItemJSON.sql
   Read by PedidoDao.java:494 writeAuthorizationsJson.
   Parameters PEDIDO_ID.
   Columns read AUTHREQUEST_DATA (each item's list of authorization requests, added to the order's).
*/
SELECT ION$PEDIDOS_ITEMS.AUTHREQUEST_DATA
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS.PEDIDO_ID = :PEDIDO_ID;