/* SyncData/ListSyncDataPedido.sql
   Read by SyncDataRepository.java:47 listSyncDataPedido.
   Columns read QTDE, STATUS.
   The count of orders of the period (DATA) per status; with FILTER_RETRY_COUNT_MORE_THAN_ZERO
   'Y' only the orders whose sending was retried.
*/
SELECT COUNT(*) AS QTDE, ION$PEDIDOS_HEADER.STATUS
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.DATA BETWEEN :DT_INICIO AND :DT_FIM
  AND (:FILTER_RETRY_COUNT_MORE_THAN_ZERO <> 'Y' OR IFNULL(ION$PEDIDOS_HEADER.PEDIDO_RETRY_COUNT, 0) > 0)
GROUP BY ION$PEDIDOS_HEADER.STATUS;