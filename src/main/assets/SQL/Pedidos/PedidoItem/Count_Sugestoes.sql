/* Pedidos/PedidoItem/Count_Sugestoes.sql
   Read by PedidoItemDao.java:371 countSugestoes.
*/
SELECT COUNT(*)
FROM TEMP_SUGESTOES_PEDIDO
WHERE 1 = 1;