/* Plpag/ListPlpagUltPedido.sql
   Read by PlpagRepository.java:337 getUltimoPedido.
   Parameters codcli.
*/
SELECT /**{ION#MATCH_PLPAG_REPLACE_CAMPO}**/ COUNT(*)
FROM IONV_PLPAG
WHERE 1 = 1
  AND IONV_PLPAG.CODCLI = :codcli;