/* SyncData/CountPedidoComAutorizacaoDesc.sql
   Read by SyncDataRepository.java:103 countPedidoComAutorizacaoDesc.
   The count of orders of the period in STATUS that asked for a discount authorization.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.STATUS = :STATUS
  AND IFNULL(ION$PEDIDOS_HEADER.AUTORIZACAODESC, 'N') = 'Y'
  AND ION$PEDIDOS_HEADER.DATA BETWEEN :DT_INICIO AND :DT_FIM;