/* Pedidos/GetPedidoIDFromNumPedidoERP.sql
   Read by PedidoDao.java:1067 getPedidoIdFromNumeroErp.
   Parameters numeroERP.
*/
SELECT COUNT(*)
FROM IONV_HISTPED
WHERE 1 = 1
  AND IONV_HISTPED.NUMEROERP = :numeroERP;
