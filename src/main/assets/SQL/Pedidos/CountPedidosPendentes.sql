/* Pedidos/CountPedidosPendentes.sql
   Read by PedidoDao.java:250 countPedidosPendentes.
   Parameters TIPO.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.TIPO = :TIPO;