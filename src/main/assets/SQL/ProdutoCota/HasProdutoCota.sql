/* ProdutoCota/HasProdutoCota.sql
   Read by ProdutoCotaDao.java:56 hasProdutoCota: a row when there is any product quota.
*/
SELECT 1
FROM IONV_PRODUTOS_COTA
LIMIT 1;