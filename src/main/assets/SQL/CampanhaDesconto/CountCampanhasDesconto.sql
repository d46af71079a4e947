/* CampanhaDesconto/CountCampanhasDesconto.sql
   Read by CampanhaDescontoDao.java:586 countCampanhasDesconto.
*/
SELECT COUNT(*)
FROM IONV_CAMPANHAS_DESC
WHERE 1 = 1;