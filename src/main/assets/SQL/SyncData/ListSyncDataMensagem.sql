/* SyncData/ListSyncDataMensagem.sql
   Read by SyncDataRepository.java:28 listSyncDataMensagem.
   Columns read QTDE, STATUS.
*/
SELECT IONV_MESSAGES.QTDE, IONV_MESSAGES.STATUS
FROM IONV_MESSAGES
WHERE 1 = 1;