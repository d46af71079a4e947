/* Produto/CountProdutosAtivos.sql
   Read by ListagemProdutos.java:2119 countProdutosAtivos.
*/
SELECT COUNT(*)
FROM IONV_PRODUTOS
  /**{ION#MATCH_REPLACE_PRODUTOS_VENDEDOR}**/
WHERE 1 = 1;