/* Optimize/OptimizeTableTotalize.sql
   Read by OptimizeDao.java:49 optimizeTotalize.
   Parameters DAYS.
*/
DELETE FROM ION$PEDIDOS_HEADER
WHERE ROWID IN (SELECT ROWID FROM ION$PEDIDOS_HEADER WHERE DATA < datetime('now', :DAYS) LIMIT :LIMIT);