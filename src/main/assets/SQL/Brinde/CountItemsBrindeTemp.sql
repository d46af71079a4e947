/* Brinde/CountItemsBrindeTemp.sql
   Read by BrindeDao.java:188 countItemsBrindeTemp.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP
WHERE 1 = 1;