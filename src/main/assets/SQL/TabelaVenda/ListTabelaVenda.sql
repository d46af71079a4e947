/* TabelaVenda/ListTabelaVenda.sql
   Read by TabelaVendaDao.java:61 listTabelasVenda.
   Columns read CODFILIALESTOQUE, CODFILIALNF, CODTABVENDA, DESCRICAO, PERCDESC.
   Parameters CODSEGMENTO (the table's segment), CODVENDEDOR (the order's seller: a table naming a seller, the column
   TabprecoSegmentoFilter names, serves only that seller); '' is no filter.
*/
SELECT A.CODFILIALESTOQUE, A.CODFILIALNF, A.CODTABVENDA, A.DESCRICAO, A.PERCDESC
FROM IONV_TABVENDA A
  /**{ION#MATCH_REPLACE_RESTRICAO_FILIAL}**/
WHERE 1 = 1
  AND (:CODSEGMENTO = '' OR A.CODSEGMENTO = :CODSEGMENTO)
  AND (:CODVENDEDOR = '' OR A.CODVENDEDOR IS NULL OR A.CODVENDEDOR = :CODVENDEDOR);