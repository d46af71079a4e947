/* Frete/ValidaRestricaoFrete.sql
   Read by FreteDao.java:32 hasRestriction.
*/
SELECT COUNT(*)
FROM IONV_FRETES
WHERE 1 = 1;