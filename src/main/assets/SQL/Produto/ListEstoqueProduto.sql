/* Produto/ListEstoqueProduto.sql
   Read by ListagemProdutos.java:3476 listEstoqueProduto.
   Columns read ESTOQUE, FILIAL.
*/
SELECT IONV_ESTOQUE.ESTOQUE, IONV_ESTOQUE.FILIAL
FROM IONV_ESTOQUE
WHERE 1 = 1
  AND IONV_ESTOQUE.CODPROD = :CODPROD;