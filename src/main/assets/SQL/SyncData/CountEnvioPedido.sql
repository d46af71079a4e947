/* SyncData/CountEnvioPedido.sql
   Read by SyncDataRepository.java:77 countEnvioPedido.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1;