/* Pedidos/ObterValorTotalTroca.sql
   Read by PedidoDao.java:1125 getValorTotalTroca.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1;