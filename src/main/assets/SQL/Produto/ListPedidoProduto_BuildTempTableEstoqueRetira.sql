/* Produto/ListPedidoProduto_BuildTempTableEstoqueRetira.sql
   Read by ListagemProdutos.java:3411 buildSearchTables.
   Stock of each product in the stock branch that ListagemProdutos.replaceMarcaFilial puts at the marker
   (:CODFILIAL_ESTOQUE or :CODFILIALRETIRA): available = on hand - reserved - blocked (- pending, - shop front,
   when the order's filters say so), summed over every branch when FILTER_SOMAR_ESTOQUE is 'Y' (IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL other than 'N', as
   ProductRulesValidator reads the stock). Read as TEMP_SEARCH_ESTOQUE.ESTOQUE by the product search table.
*/
DROP TABLE IF EXISTS TEMP_SEARCH_ESTOQUE;
CREATE TABLE TEMP_SEARCH_ESTOQUE AS
SELECT IONV_ESTOQUE.CODPROD,
       SUM(IFNULL(IONV_ESTOQUE.QTEST, 0) - IFNULL(IONV_ESTOQUE.QTRESERV, 0) - IFNULL(IONV_ESTOQUE.QTBLOQUEADA, 0)
           - (CASE WHEN :BLOQUEAR_VENDA_ESTOQUE_PENDENTE = 'Y' THEN IFNULL(IONV_ESTOQUE.QTPENDENTE, 0) ELSE 0 END)
           - (CASE WHEN :RESERVA_ESTOQUE_FRENTE_LOJA = 'Y' THEN IFNULL(IONV_ESTOQUE.QTFRENTELOJA, 0) ELSE 0 END)) AS ESTOQUE,
       SUM(IFNULL(IONV_ESTOQUE.QTEST_SUP, 0) - IFNULL(IONV_ESTOQUE.QTRESERV_SUP, 0) - IFNULL(IONV_ESTOQUE.QTBLOQUEADA_SUP, 0)) AS ESTOQUE_SUP
FROM IONV_ESTOQUE
WHERE (:FILTER_SOMAR_ESTOQUE = 'Y' OR IONV_ESTOQUE.CODFILIAL IN (/**{ION#MATCH_REPLACE_FILIAL}**/))
GROUP BY IONV_ESTOQUE.CODPROD;