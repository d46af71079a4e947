/* Produto/ListPedidoProduto_BuildTempTableEstoqueProntaEntrega.sql
   Read by ListagemProdutos.java:3407 buildSearchTables for sale types 14 and 15.
   Van stock of each product in the stock branch that ListagemProdutos.replaceMarcaFilial puts at the marker
   (:CODFILIAL_ESTOQUE or :CODFILIALRETIRA): IONV_ESTOQUE_PE's QTEST, which has no reserved, blocked, pending or
   shop-front part (ProductRulesValidator reads it so for sale type 14). Read as TEMP_SEARCH_ESTOQUE.ESTOQUE.
*/
DROP TABLE IF EXISTS TEMP_SEARCH_ESTOQUE;
CREATE TABLE TEMP_SEARCH_ESTOQUE AS
SELECT IONV_ESTOQUE_PE.CODPROD,
       SUM(IFNULL(IONV_ESTOQUE_PE.QTEST, 0)) AS ESTOQUE,
       0 AS ESTOQUE_SUP
FROM IONV_ESTOQUE_PE
WHERE IONV_ESTOQUE_PE.CODFILIAL IN (/**{ION#MATCH_REPLACE_FILIAL}**/)
GROUP BY IONV_ESTOQUE_PE.CODPROD;
