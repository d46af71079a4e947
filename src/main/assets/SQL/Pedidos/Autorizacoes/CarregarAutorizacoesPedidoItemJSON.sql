/* Pedidos/Autorizacoes/CarregarAutorizacoesPedidoItemJSON.sql
   Read by PedidoDao.java:494 writeAuthorizationsJson.
   Parameters PEDIDO_ID.
   Columns read AUTHREQUEST_DATA.
*/
SELECT ION$PEDIDOS_HEADER.AUTHREQUEST_DATA
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.PEDIDO_ID = :PEDIDO_ID;