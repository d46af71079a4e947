/* Pedidos/VerificarStatusBonificacao.sql
   Read by PedidoDao.java:927 listBonificacaoTv5Numeros.
   Parameters pedido_id.
   Columns read NUMEROTV5.
*/
SELECT ION$PEDIDOS_HEADER.NUMEROTV5
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.PEDIDO_ID = :pedido_id;