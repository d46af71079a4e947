/* SyncData/ListSyncDataMensagem.sql
   Read by SyncDataRepository.java:28 listSyncDataMensagem.
   Columns read QTDE, STATUS.
   The count of the messages written on the device in the period (MESSAGE_DATE) per status: an outgoing message
   keeps its status (PE, EN, AB) in MESSAGE_STATUS; STATUS is a received message's.
*/
SELECT COUNT(*) AS QTDE, IONV_MESSAGES.MESSAGE_STATUS AS STATUS
FROM IONV_MESSAGES
WHERE IONV_MESSAGES.MESSAGE_DATE BETWEEN :DT_INICIO AND :DT_FIM
  AND IONV_MESSAGES.MESSAGE_STATUS IS NOT NULL
GROUP BY IONV_MESSAGES.MESSAGE_STATUS;