/* Promocao/VerificarSeExisteComboAplicado.sql
   Read by PromocaoDao.java:98 hasComboAplicado.
*/
SELECT COUNT(*)
FROM IONV_PROMO
WHERE 1 = 1;