/* Plpag/ListPlPagJuros.sql
   Read by PlpagRepository.java:270 listPlpagJuros.
   Columns read codplpag, percdesc, prazomediofinal, prazomedioinicial.
*/
SELECT IONV_PLPAG.codplpag, IONV_PLPAG.percdesc, IONV_PLPAG.prazomediofinal, IONV_PLPAG.prazomedioinicial
FROM IONV_PLPAG
WHERE 1 = 1
  AND IONV_PLPAG.codplpag = :CODPLPAG;