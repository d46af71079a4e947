/* SyncData/ListSyncDataCliente.sql
   Read by SyncDataRepository.java:117 listSyncDataCliente.
   Columns read QTDE, STATUS.
   The count of new clients of the period (CLIENT_DATE) per sending status.
*/
SELECT COUNT(*) AS QTDE, ION$CLIENTS.CLIENT_STATUS AS STATUS
FROM ION$CLIENTS
WHERE ION$CLIENTS.CLIENT_DATE BETWEEN :DT_INICIO AND :DT_FIM
GROUP BY ION$CLIENTS.CLIENT_STATUS;