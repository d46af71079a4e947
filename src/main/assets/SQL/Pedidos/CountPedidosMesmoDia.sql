/* Pedidos/CountPedidosMesmoDia.sql
   Read by PedidoDao.java:1689 hasPedidoMesmoDia.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_EDICAO}**/
  /**{ION#MATCH_REPLACE}**/;