/* The order id of the device order that the ERP numbered numeroERP. */
SELECT PEDIDO_ID
FROM ION$PEDIDOS_HEADER
WHERE NUMEROERP = :numeroERP;