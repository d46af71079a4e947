/* CampanhaDesconto/CampanhaFlex/CountGrupoFlex.sql
   Read by CampanhaDescontoDao.java:591 countGruposFlex.
*/
SELECT COUNT(*)
FROM IONV_CAMPANHAS_FLEX_HEADER
WHERE 1 = 1;