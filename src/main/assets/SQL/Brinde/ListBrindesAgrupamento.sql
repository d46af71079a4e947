/* Brinde/ListBrindesAgrupamento.sql
   Read by BrindeDao.java:122 listBrindesAgrupamento.
   Columns read CODAGRUPAMENTO, DESCRICAO.
*/
SELECT IONV_BRINDES.CODAGRUPAMENTO, IONV_BRINDES.DESCRICAO
FROM IONV_BRINDES
WHERE 1 = 1;