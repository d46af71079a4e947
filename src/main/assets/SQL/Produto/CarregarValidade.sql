/* Produto/CarregarValidade.sql
   Read by ListagemProdutos.java:2543 listValidades.
   Parameters codfilial, codprod.
   Columns read dtvalidade, qtest.
*/
SELECT IONV_PRODUTOS.dtvalidade, IONV_PRODUTOS.qtest
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.CODFILIAL = :codfilial
  AND IONV_PRODUTOS.CODPROD = :codprod;