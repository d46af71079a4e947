/* Frete/ListProdutosInvalidosFrete.sql
   Read by FreteDao.java:87 listInvalidProducts.
   Columns read CODPROD, DESCRICAO.
*/
SELECT IONV_FRETES.CODPROD, IONV_FRETES.DESCRICAO
FROM IONV_FRETES
WHERE 1 = 1;