/* Produto/FilterRestricao_TempTable.sql
   Read by ListagemProdutos.java:3441 buildSearchTables.
   Removes from TEMP_SEARCH_PRODUTOS the products a sales restriction (IONV_RESTRICOES_VENDA b, a NULL
   column matches any value) forbids; the caller fills the plan code (and in payment-plan mode the join
   of the product's plan group c). Parameters: the order's client (CODCLI, CEPCLIENTE, CODPRACA, CODRAMOATIV,
   TIPOFJ), seller (CODVENDEDOR, CODSUPERVISOR), CODFILIAL, CONDVENDA, FRETEDESPACHO and ORIGEMPED (a rule's 'T' and
   'O' match any), CODCOB and NUMREGIAO, as ProductRulesValidator.checkSalesRestrictions reads the rules.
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
                AND (b.CEP IS NULL OR b.CEP = :CEPCLIENTE)
                AND (b.CODPRACA IS NULL OR b.CODPRACA = :CODPRACA)
                AND (b.CODVENDEDOR IS NULL OR b.CODVENDEDOR = :CODVENDEDOR)
                AND (b.CODRAMOATIV IS NULL OR b.CODRAMOATIV = :CODRAMOATIV)
                AND (b.CODSUPERVISOR IS NULL OR b.CODSUPERVISOR = :CODSUPERVISOR)
                AND (b.TIPOFJ IS NULL OR b.TIPOFJ = :TIPOFJ)
                AND (b.CODFILIAL IS NULL OR b.CODFILIAL = :CODFILIAL)
                AND (b.CONDVENDA IS NULL OR b.CONDVENDA = :CONDVENDA)
                AND (b.FRETEDESPACHO IS NULL OR b.FRETEDESPACHO = 'T' OR b.FRETEDESPACHO = :FRETEDESPACHO)
                AND (b.ORIGEMPED IS NULL OR b.ORIGEMPED = 'O' OR b.ORIGEMPED = :ORIGEMPED)
                AND (b.CODCOB IS NULL OR b.CODCOB = :CODCOB)
                AND (b.NUMREGIAO IS NULL OR b.NUMREGIAO = :NUMREGIAO)
                AND (b.CODPLPAG IS NULL OR b.CODPLPAG = /**{ION#MATCH_PLPAG_REPLACE_CODPLPAG}**/)
                AND IFNULL(b.VALORMINIMOVENDA, 0) = 0);