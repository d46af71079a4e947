/* ModosProcessamento/List.sql
   Read by ModoProcessamentoDao.java:20 listModosProcessamento.
   Columns read CODIGO, DESCRICAO.
*/
SELECT IONV_MODOS_PROCESSAMENTO.CODIGO, IONV_MODOS_PROCESSAMENTO.DESCRICAO
FROM IONV_MODOS_PROCESSAMENTO
WHERE 1 = 1;