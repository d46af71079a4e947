/* Filial/UsaFilialEspecifica.sql
   Read by FilialDao.java:154 usaFilialEspecifica.
*/
SELECT COUNT(*)
FROM IONV_FILIAIS
WHERE 1 = 1;