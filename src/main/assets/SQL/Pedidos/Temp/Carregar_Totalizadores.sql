/* Pedidos/Temp/Carregar_Totalizadores.sql
   Read by PedidoDao.java:1447 updateTotalizadores.
*/
SELECT ION$PEDIDOS_HEADER_TEMP.*
FROM ION$PEDIDOS_HEADER_TEMP
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_PLPAG_MEDICAMENTO}**/;