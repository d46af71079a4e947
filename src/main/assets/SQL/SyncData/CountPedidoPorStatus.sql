/* SyncData/CountPedidoPorStatus.sql
   Read by SyncDataRepository.java:110 countPedidoPorStatus.
   The count of orders of the period in STATUS.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.STATUS = :STATUS
  AND ION$PEDIDOS_HEADER.DATA BETWEEN :DT_INICIO AND :DT_FIM;