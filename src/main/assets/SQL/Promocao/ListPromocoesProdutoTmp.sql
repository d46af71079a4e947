/* Promocao/ListPromocoesProdutoTmp.sql
   Read by PromocaoDao.java:368 listPromocoesProdutoTmp.
*/
SELECT IONV_PROMO.*
FROM IONV_PROMO
WHERE 1 = 1;