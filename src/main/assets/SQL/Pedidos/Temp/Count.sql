/* Pedidos/Temp/Count.sql
   Read by PedidoItemDao.java:1170 countItens.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_ITEMS_TEMP
  /**{ION#MATCH_REPLACE_PORFORNECEDOR}**/
WHERE 1 = 1
  /**{ION#MATCH_REPLACE}**/;