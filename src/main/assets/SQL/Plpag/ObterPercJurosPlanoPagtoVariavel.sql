/* Plpag/ObterPercJurosPlanoPagtoVariavel.sql
   Read by PlpagRepository.java:402 getPercJurosVariavel.
*/
SELECT COUNT(*)
FROM IONV_PLPAG
WHERE 1 = 1;
