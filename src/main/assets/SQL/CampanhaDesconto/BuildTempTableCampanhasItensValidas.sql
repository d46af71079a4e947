/* CampanhaDesconto/BuildTempTableCampanhasItensValidas.sql
   Read by CampanhaDescontoDao.java:554 buildTempCampanhasValidas.
*/
DROP TABLE IF EXISTS TEMP_SEARCH_CAMPANHAS;
CREATE TABLE TEMP_SEARCH_CAMPANHAS AS
SELECT IONV_CAMPANHAS_DESC.*
FROM IONV_CAMPANHAS_DESC
WHERE 1 = 1;