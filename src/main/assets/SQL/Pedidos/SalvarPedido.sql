/* Pedidos/SalvarPedido.sql
   Read by PedidoDao.java:1277 savePedido.
   Parameters company_id, customer_id, numero, pedido_id, user_id.
*/
INSERT OR REPLACE INTO ION$PEDIDOS_HEADER (COMPANY_ID, CUSTOMER_ID, NUMERO, PEDIDO_ID, USER_ID)
VALUES (:company_id, :customer_id, :numero, :pedido_id, :user_id);
