/* ClienteConsumidorFinal/RemoveClienteConsumidorFinal.sql
   Read by ConsumidorFinalDao.java:101 removeConsumidorFinal.
   Parameters PEDIDO_ID.
*/
DELETE FROM ION$CLIENTES_CONSUMIDOR_FINAL
WHERE 1 = 1
  AND PEDIDO_ID = :PEDIDO_ID;