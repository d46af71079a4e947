/* SyncData/ListSyncDataMensagem.sql
   Read by SyncDataRepository.java:28 listSyncDataMensagem.
   Columns read QTDE, STATUS.
   The count of messages of the period (MESSAGE_DATE) per status.
*/
SELECT COUNT(*) AS QTDE, IONV_MESSAGES.STATUS
FROM IONV_MESSAGES
WHERE IONV_MESSAGES.MESSAGE_DATE BETWEEN :DT_INICIO AND :DT_FIM
GROUP BY IONV_MESSAGES.STATUS;