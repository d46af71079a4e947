/* Plpag/ListPlPagFiltroClienteRestricao.sql
   Read by PlpagRepository.java:207 listPlpagFiltroClienteRestricao, PlpagRepository.java:232 listPlpagFiltroCliente.
   The plans for the client's register (PlpagBll.getPlpagsCliente binds CODCLI, CODRAMOATIV, CLIENTE_PLPAGNEG): those a sale
   restriction (IONV_RESTRICOES_VENDA, an empty column serving any, as ProductRulesValidator reads it) forbids to the client or
   its activity are left out; restrictions that also depend on the order (square, seller, branch, collection...), a minimum
   value or a product are left to the order's checks. CLIENTE_PLPAGNEG: no first-commit line says what it selects.
   Columns read CODPLPAG, DESCRICAO, NUMPR, PERCJUROS, PRAZOMEDIO.
*/
SELECT IONV_PLPAG.CODPLPAG, IONV_PLPAG.DESCRICAO, IONV_PLPAG.NUMPR, IONV_PLPAG.PERCJUROS, IONV_PLPAG.PRAZOMEDIO
FROM IONV_PLPAG
  /**{ION#MATCH_REPLACE_PLPAG_RESTRICOES_1}**/
WHERE 1 = 1
  AND IONV_PLPAG.CODPLPAG NOT IN (SELECT IONV_RESTRICOES_VENDA.CODPLPAG FROM IONV_RESTRICOES_VENDA
                                  WHERE IONV_RESTRICOES_VENDA.CODPLPAG IS NOT NULL
                                    AND (IONV_RESTRICOES_VENDA.CODCLI IS NULL OR IONV_RESTRICOES_VENDA.CODCLI = :CODCLI)
                                    AND (IONV_RESTRICOES_VENDA.CODRAMOATIV IS NULL OR IONV_RESTRICOES_VENDA.CODRAMOATIV = :CODRAMOATIV)
                                    AND COALESCE(IONV_RESTRICOES_VENDA.CEP, IONV_RESTRICOES_VENDA.CODPRACA, IONV_RESTRICOES_VENDA.CODVENDEDOR,
                                                 IONV_RESTRICOES_VENDA.CODSUPERVISOR, IONV_RESTRICOES_VENDA.TIPOFJ, IONV_RESTRICOES_VENDA.CODFILIAL,
                                                 IONV_RESTRICOES_VENDA.CONDVENDA, IONV_RESTRICOES_VENDA.FRETEDESPACHO, IONV_RESTRICOES_VENDA.ORIGEMPED,
                                                 IONV_RESTRICOES_VENDA.CODCOB, IONV_RESTRICOES_VENDA.NUMREGIAO) IS NULL
                                    AND IFNULL(IONV_RESTRICOES_VENDA.VALORMINIMOVENDA, 0) = 0
                                    AND COALESCE(IONV_RESTRICOES_VENDA.CODFORNEC, IONV_RESTRICOES_VENDA.CLASSEPRODUTO, IONV_RESTRICOES_VENDA.CODEPTO, IONV_RESTRICOES_VENDA.CODSEC,
                                                 IONV_RESTRICOES_VENDA.CODEMBALAGEM, IONV_RESTRICOES_VENDA.CODPROD, IONV_RESTRICOES_VENDA.CODMARCA) IS NULL)
  /**{ION#MATCH_REPLACE_PLPAG_RESTRICOES_2}**/;
