/* ProdutoCota/HasProdutoCota.sql
   Read by ProdutoCotaDao.java:56 hasProdutoCota.
*/
SELECT COUNT(*)
FROM IONV_PRODUTOS_COTA
WHERE 1 = 1;