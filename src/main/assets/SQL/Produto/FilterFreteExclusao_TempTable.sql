/* Produto/FilterFreteExclusao_TempTable.sql
   Read by ListagemProdutos.java:3466 buildSearchTables.
   Removes from TEMP_SEARCH_PRODUTOS the products the dispatch carrier's freight rules (IONV_FRETES) leave
   out for the branch, region and delivery state. Parameters CODFORNECFRETE, CODFILIAL, NUMREGIAO, UFENTREGAFRETE.
*/
DELETE FROM TEMP_SEARCH_PRODUTOS
WHERE EXISTS (SELECT 1
              FROM IONV_FRETES F
              WHERE F.CODFORNEC = :CODFORNECFRETE
                AND F.CODFILIAL = :CODFILIAL
                AND (F.NUMREGIAO IS NULL OR F.NUMREGIAO = :NUMREGIAO)
                AND (F.UF IS NULL OR F.UF = :UFENTREGAFRETE)
                AND F.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD);