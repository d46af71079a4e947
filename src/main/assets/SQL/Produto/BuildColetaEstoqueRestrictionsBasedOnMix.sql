/* Produto/BuildColetaEstoqueRestrictionsBasedOnMix.sql
   Read by ListagemProdutos.java:3004 buildColetaEstoqueRestrictionsByMix.
*/
INSERT INTO TEMP_RESTRICTIONS_COLETA_ESTOQUE (CODPROD)
SELECT IONV_PRODUTOS.CODPROD
FROM IONV_PRODUTOS
WHERE 1 = 1;