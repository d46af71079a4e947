/* Produto/ListPrecoProduto.sql
   Read by ListagemProdutos.java:2061 listPrecoProdutos.
   Columns read NUMREGIAO, PVENDA.
*/
SELECT IONV_TABPRECOS.NUMREGIAO, IONV_TABPRECOS.PVENDA
FROM IONV_TABPRECOS
WHERE 1 = 1;