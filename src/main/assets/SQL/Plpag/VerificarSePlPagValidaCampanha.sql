/* Plpag/VerificarSePlPagValidaCampanha.sql
   Read by PlpagRepository.java:412 isPlpagValidaCampanha.
*/
SELECT COUNT(*)
FROM IONV_PLPAG
WHERE 1 = 1;