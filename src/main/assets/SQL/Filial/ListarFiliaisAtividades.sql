/* Filial/ListarFiliaisAtividades.sql
   Read by FilialDao.java:110 listFiliaisAtividades.
   Columns read CODFILIAL, RAZAOSOCIAL.
*/
SELECT IONV_FILIAIS.CODFILIAL, IONV_FILIAIS.RAZAOSOCIAL
FROM IONV_FILIAIS
WHERE 1 = 1;