/* SyncData/CountPedidoComAutorizacaoDesc.sql
   Read by SyncDataRepository.java:103 countPedidoComAutorizacaoDesc.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1;