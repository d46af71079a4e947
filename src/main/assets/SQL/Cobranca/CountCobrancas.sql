/* Cobranca/CountCobrancas.sql
   Read by CobrancaDao.java:66 hasCobrancas.
*/
SELECT COUNT(*)
FROM IONV_COBRANCAS
WHERE 1 = 1
  AND IONV_COBRANCAS.CODCLI = :CODCLI;