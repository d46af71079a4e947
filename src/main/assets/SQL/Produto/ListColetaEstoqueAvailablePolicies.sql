/* Produto/ListColetaEstoqueAvailablePolicies.sql
   Read by ListagemProdutos.java:3013 applyColetaEstoquePolicies.
   Parameters pCodRestricao, pConsideraMix.
   Columns read codrestricao.
*/
SELECT IONV_PRODUTOS.codrestricao
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.CODRESTRICAO = :pCodRestricao
  AND IONV_PRODUTOS.CONSIDERAMIX = :pConsideraMix;