/* Plpag/ListarPlanosCobranca.sql
   Read by PlpagRepository.java:296 listCodPlanosCobranca.
   Columns read codplpag.
*/
SELECT IONV_PLPAG.codplpag
FROM IONV_PLPAG
WHERE 1 = 1
  AND IONV_PLPAG.codplpag IN (SELECT IONV_COBRANCAS_PLPAG.CODPLPAG FROM IONV_COBRANCAS_PLPAG
                              WHERE IONV_COBRANCAS_PLPAG.CODCOB = :CODCOB);