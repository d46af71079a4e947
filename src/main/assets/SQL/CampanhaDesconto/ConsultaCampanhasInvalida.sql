/* CampanhaDesconto/ConsultaCampanhasInvalida.sql
   Read by CampanhaDescontoDao.java:573 hasCampanhasInvalidas.
*/
SELECT COUNT(*)
FROM IONV_CAMPANHAS_DESC
WHERE 1 = 1;