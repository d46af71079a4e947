/* CampanhaDesconto/CampanhaFlex/CountCampanhaFlex.sql
   Read by CampanhaDescontoDao2.java:46 existsCampanhaFlex.
*/
SELECT COUNT(*)
FROM IONV_CAMPANHAS_FLEX_HEADER
WHERE 1 = 1;