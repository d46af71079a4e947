/* ClienteConsumidorFinal/CarregarConsumidorFinalPedidoJSON.sql
   Read by ConsumidorFinalDao.java:59 writeConsumidorFinalJson.
   Parameters PEDIDO_ID.
   Columns read SERIALIZED_DATA.
*/
SELECT ION$CLIENTES_CONSUMIDOR_FINAL.SERIALIZED_DATA
FROM ION$CLIENTES_CONSUMIDOR_FINAL
WHERE 1 = 1
  AND ION$CLIENTES_CONSUMIDOR_FINAL.PEDIDO_ID = :PEDIDO_ID;