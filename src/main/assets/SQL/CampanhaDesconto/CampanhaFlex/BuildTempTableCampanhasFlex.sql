/* CampanhaDesconto/CampanhaFlex/BuildTempTableCampanhasFlex.sql
   Read by CampanhaDescontoDao2.java:341 buildTempTableCampanhasFlex.
*/
DROP TABLE IF EXISTS TEMP_CAMPANHAS_FLEX;
CREATE TABLE TEMP_CAMPANHAS_FLEX AS
SELECT IONV_CAMPANHAS_FLEX_HEADER.*
FROM IONV_CAMPANHAS_FLEX_HEADER
WHERE 1 = 1;