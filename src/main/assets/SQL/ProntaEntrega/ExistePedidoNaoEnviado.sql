/* ProntaEntrega/ExistePedidoNaoEnviado.sql
   Read by ProntaEntregaDao.java:176 hasUnsentOrder.
*/
SELECT COUNT(*)
FROM ION$PE_ESTOQUE
WHERE 1 = 1;