/* Promocao/CountPromocoesAutomaticas.sql
   Read by PromocaoDao.java:117 startAutomaticProcessing.
*/
SELECT COUNT(*)
FROM IONV_PROMO
WHERE 1 = 1;