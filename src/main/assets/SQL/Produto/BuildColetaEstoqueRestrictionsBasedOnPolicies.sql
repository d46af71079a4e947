/* Produto/BuildColetaEstoqueRestrictionsBasedOnPolicies.sql
   Read by ListagemProdutos.java:3017 applyColetaEstoquePolicies.
   Parameters pCodRestricao, pConsideraMix.
   Columns read codrestricao.
*/
INSERT INTO TEMP_RESTRICTIONS_COLETA_ESTOQUE (codrestricao)
SELECT IONV_PRODUTOS.codrestricao
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.CODRESTRICAO = :pCodRestricao
  AND IONV_PRODUTOS.CONSIDERAMIX = :pConsideraMix;