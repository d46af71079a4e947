/* SyncData/CountMensagensRecebidas.sql
   Read by SyncDataRepository.java:83 countMensagensRecebidas.
   Columns read QTDE.
   The count of messages received (BOX 'IN') in the period.
*/
SELECT COUNT(*) AS QTDE
FROM IONV_MESSAGES
WHERE IONV_MESSAGES.BOX = 'IN'
  AND IONV_MESSAGES.MESSAGE_DATE BETWEEN :DT_INICIO AND :DT_FIM;