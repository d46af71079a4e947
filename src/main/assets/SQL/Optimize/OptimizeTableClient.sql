/* Optimize/OptimizeTableClient.sql
   Read by OptimizeDao.java:29 runOptimize.
   Parameters DAYS, LIMIT.
*/
DELETE FROM ION$PEDIDOS_HEADER
WHERE ROWID IN (SELECT ROWID FROM ION$PEDIDOS_HEADER WHERE DATA < datetime('now', :DAYS) LIMIT :LIMIT);