/* SyncData/ListSyncDataPedido.sql
   Read by SyncDataRepository.java:47 listSyncDataPedido.
   Columns read QTDE, STATUS.
*/
SELECT ION$PEDIDOS_HEADER.QTDE, ION$PEDIDOS_HEADER.STATUS
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1;