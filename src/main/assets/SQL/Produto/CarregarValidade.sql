/* Produto/CarregarValidade.sql
   Read by ListagemProdutos.java:2543 listValidades.
   Parameters codfilial, codprod.
   Columns read dtvalidade, qtest (a product without a validity date has no row: the caller reads the date as not null).
*/
SELECT IONV_PRODUTOS.dtvalidade, IONV_PRODUTOS.qtest
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.CODFILIAL = :codfilial
  AND IONV_PRODUTOS.CODPROD = :codprod
  AND IONV_PRODUTOS.dtvalidade IS NOT NULL;