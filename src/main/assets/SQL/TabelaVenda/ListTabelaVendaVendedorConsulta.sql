/* TabelaVenda/ListTabelaVendaVendedorConsulta.sql
   Read by TabelaVendaDao.java:102 listTabelasVendaConsulta.
   Columns read CODTABVENDA, DESCRICAO.
*/
SELECT A.CODTABVENDA, A.DESCRICAO
FROM IONV_TABVENDA A
  /**{ION#MATCH_REPLACE_JOIN_FILIAL_SEG_TAB}**/
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_CODSEGMENTO}**/;