/* Pedidos/Temp/CarregarSequenciaItem_Intermediario.sql
   Read by PedidoItemDao.java:1122 loadSequenciaItem, PedidoItemDao.java:1145 loadSequenciaItemIntermediario.
   Columns read CODEMBALAGEM, SEQUENCIA.
*/
SELECT ION$PEDIDOS_ITEMS_TEMP.CODEMBALAGEM, ION$PEDIDOS_ITEMS_TEMP.SEQUENCIA
FROM ION$PEDIDOS_ITEMS_TEMP
WHERE 1 = 1;