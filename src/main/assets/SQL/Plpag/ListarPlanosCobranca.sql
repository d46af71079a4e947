/* Plpag/ListarPlanosCobranca.sql
   Read by PlpagRepository.java:296 listCodPlanosCobranca.
   Columns read codplpag.
*/
SELECT IONV_PLPAG.codplpag
FROM IONV_PLPAG
WHERE 1 = 1;