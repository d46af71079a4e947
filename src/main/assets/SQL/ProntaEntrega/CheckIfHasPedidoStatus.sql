/* ProntaEntrega/CheckIfHasPedidoStatus.sql
   Read by ProntaEntregaDao.java:696 hasPedidoStatus.
   Parameters numpedido, operacao.
*/
SELECT COUNT(*)
FROM ION$PE_ESTOQUE
WHERE 1 = 1
  AND ION$PE_ESTOQUE.NUMPEDIDO = :numpedido
  AND ION$PE_ESTOQUE.OPERACAO = :operacao;