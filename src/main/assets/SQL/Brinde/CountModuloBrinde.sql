/* Brinde/CountModuloBrinde.sql
   Read by BrindeDao.java:183 countModuloBrinde.
*/
SELECT COUNT(*)
FROM IONV_BRINDES
WHERE 1 = 1;