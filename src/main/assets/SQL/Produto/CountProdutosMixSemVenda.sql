/* Produto/CountProdutosMixSemVenda.sql
   Read by ListagemProdutos.java:2138 countProdutosMixSemVenda.
*/
SELECT COUNT(*)
FROM IONV_PRODUTOS
WHERE 1 = 1;