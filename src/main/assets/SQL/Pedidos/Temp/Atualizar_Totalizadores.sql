/* Pedidos/Temp/Atualizar_Totalizadores.sql
   Read by PedidoDao.java:1466 updateTotalizadores.
*/
UPDATE ION$PEDIDOS_HEADER_TEMP
SET STATUS = STATUS
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_PLPAG_MEDICAMENTO}**/;