/* Promocao/VerificarSeExistemCombos.sql
   Read by PromocaoDao.java:103 hasCombos.
*/
SELECT COUNT(*)
FROM IONV_PROMO
WHERE 1 = 1;