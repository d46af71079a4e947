/* SyncData/CountPedidoPorStatus.sql
   Read by SyncDataRepository.java:110 countPedidoPorStatus.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1;