/* TabelaVenda/ListTabelaVendaPorSegmentoVendedor.sql
   Read by TabelaVendaDao.java:59 listTabelasVenda.
   Columns read CODFILIALESTOQUE, CODFILIALNF, CODTABVENDA, DESCRICAO, PERCDESC.
   Parameters CODSEGMENTO (the table's segment), CODFILIAL (its branch links), CODVENDEDOR (the
   order's seller: a table naming a seller serves only that seller, as ListTabelaVenda); '' is no filter.
*/
SELECT A.CODFILIALESTOQUE, A.CODFILIALNF, A.CODTABVENDA, A.DESCRICAO, A.PERCDESC
FROM IONV_TABVENDA A
  /**{ION#MATCH_REPLACE_RESTRICAO_FILIAL}**/
WHERE 1 = 1
  AND (:CODSEGMENTO = '' OR A.CODSEGMENTO = :CODSEGMENTO)
  AND (:CODFILIAL = '' OR A.CODTABVENDA IN (SELECT IONV_FILIAL_SEG_TAB.CODTABVENDA FROM IONV_FILIAL_SEG_TAB
                                             WHERE IONV_FILIAL_SEG_TAB.CODFILIAL = :CODFILIAL))
  AND (:CODVENDEDOR = '' OR A.CODVENDEDOR IS NULL OR A.CODVENDEDOR = :CODVENDEDOR);