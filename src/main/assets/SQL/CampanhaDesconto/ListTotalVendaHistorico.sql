/* CampanhaDesconto/ListTotalVendaHistorico.sql
   Read by CampanhaDescontoDao2.java:351 mapTotalVendaHistorico.
   Columns read CODCAMPANHAFLEX, PVENDATOTAL.
*/
SELECT B.CODCAMPANHAFLEX, B.PVENDATOTAL
FROM IONV_CAMPANHAS_DESC_HIST B
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_VLVENDA}**/;