/* SyncData/CountMensagensRecebidas.sql
   Read by SyncDataRepository.java:83 countMensagensRecebidas.
   Columns read QTDE.
*/
SELECT IONV_MESSAGES.QTDE
FROM IONV_MESSAGES
WHERE 1 = 1;