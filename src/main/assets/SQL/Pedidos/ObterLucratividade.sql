/* Pedidos/ObterLucratividade.sql
   Read by PedidoDao.java:1112 getLucratividade.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1;