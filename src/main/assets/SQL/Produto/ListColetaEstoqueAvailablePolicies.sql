/* Produto/ListColetaEstoqueAvailablePolicies.sql
   Read by ListagemProdutos.java:3013 applyColetaEstoquePolicies.
   Parameters pCodRestricao, pConsideraMix.
   Columns read codrestricao.
*/
SELECT IONV_PRODUTOS.codrestricao
FROM IONV_PRODUTOS
WHERE 1 = 1;