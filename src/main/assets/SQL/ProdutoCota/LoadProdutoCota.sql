/* ProdutoCota/LoadProdutoCota.sql
   Read by ProdutoCotaDao.java:78 loadProdutoCota: the quantity still available of the product (or of
   its main product) in TEMP_PRODUTO_COTA, built by BuildProdutoCota.sql.
   Parameters CODPROD, CODPRODPRINC.
   Columns read CODPROD, QUANTIDADE_DISPONIVEL.
*/
SELECT TEMP_PRODUTO_COTA.CODPROD, TEMP_PRODUTO_COTA.QUANTIDADE_DISPONIVEL
FROM TEMP_PRODUTO_COTA
WHERE TEMP_PRODUTO_COTA.CODPROD IN (:CODPROD, :CODPRODPRINC);