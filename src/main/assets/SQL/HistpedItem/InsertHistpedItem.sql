/* HistpedItem/InsertHistpedItem.sql
   Read by HistPedItemDao.java:17 insertHistPedItem.
   Parameters codprod, numpedido, ptabela, pvenda, qt, sequencia.
*/
INSERT INTO IONV_HISTPED_ITENS (CODPROD, NUMPEDIDO, PTABELA, PVENDA, QT, SEQUENCIA)
VALUES (:codprod, :numpedido, :ptabela, :pvenda, :qt, :sequencia);