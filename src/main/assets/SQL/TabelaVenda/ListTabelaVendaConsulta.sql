/* TabelaVenda/ListTabelaVendaConsulta.sql
   Read by TabelaVendaDao.java:100 listTabelasVendaConsulta, TabelaVendaDao.java:91 listTabelasVendaConsulta.
   Columns read CODTABVENDA, DESCRICAO.
*/
SELECT C.CODTABVENDA, C.DESCRICAO
FROM IONV_TABVENDA C
  /**{ION#MATCH_REPLACE_JOIN_FILIAL_SEG_TAB}**/
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_CODSEGMENTO}**/;