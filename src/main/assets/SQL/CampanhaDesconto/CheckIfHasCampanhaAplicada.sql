/* CampanhaDesconto/CheckIfHasCampanhaAplicada.sql
   Read by CampanhaDescontoDao.java:147 hasCampanhaAplicada.
*/
SELECT COUNT(*)
FROM IONV_CAMPANHAS_DESC
WHERE 1 = 1;