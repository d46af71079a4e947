/* SyncData/ListSyncDataCliente.sql
   Read by SyncDataRepository.java:117 listSyncDataCliente.
   Columns read QTDE, STATUS.
*/
SELECT ION$CLIENTS.QTDE, ION$CLIENTS.STATUS
FROM ION$CLIENTS
WHERE 1 = 1;