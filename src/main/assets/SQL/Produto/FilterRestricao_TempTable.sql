/* Produto/FilterRestricao_TempTable.sql
   Read by ListagemProdutos.java:3441 buildSearchTables.
   Removes from TEMP_SEARCH_PRODUTOS the products a sales restriction (IONV_RESTRICOES_VENDA b, a NULL
   column matches any value) forbids; the caller fills the plan code (and in payment-plan mode the join
   of the product's plan group c). Parameters CODCLI, CODVENDEDOR, CODFILIAL.
*/
DELETE FROM TEMP_SEARCH_PRODUTOS
WHERE EXISTS (SELECT 1
              FROM IONV_RESTRICOES_VENDA b
                /**{ION#MATCH_PLPAG_REPLACE_JOIN}**/
              WHERE (b.CODPROD IS NULL OR b.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD)
                AND (b.CODFORNEC IS NULL OR b.CODFORNEC = TEMP_SEARCH_PRODUTOS.CODFORNEC)
                AND (b.CODEPTO IS NULL OR b.CODEPTO = TEMP_SEARCH_PRODUTOS.CODEPTO)
                AND (b.CODSEC IS NULL OR b.CODSEC = TEMP_SEARCH_PRODUTOS.CODSEC)
                AND (b.CODMARCA IS NULL OR b.CODMARCA = TEMP_SEARCH_PRODUTOS.CODMARCA)
                AND (b.CODCLI IS NULL OR b.CODCLI = :CODCLI)
                AND (b.CODVENDEDOR IS NULL OR b.CODVENDEDOR = :CODVENDEDOR)
                AND (b.CODFILIAL IS NULL OR b.CODFILIAL = :CODFILIAL)
                AND (b.CODPLPAG IS NULL OR b.CODPLPAG = /**{ION#MATCH_PLPAG_REPLACE_CODPLPAG}**/)
                AND IFNULL(b.VALORMINIMOVENDA, 0) = 0);