/* ProntaEntrega/ListItensPedidoParaMovimentar.sql
   Read by ProntaEntregaDao.java:211 listItensParaMovimentar.
   Parameters numpedido.
   Columns read CODPROD, FILIAL, QTDE.
*/
SELECT ION$PE_ESTOQUE.CODPROD, ION$PE_ESTOQUE.FILIAL, ION$PE_ESTOQUE.QTDE
FROM ION$PE_ESTOQUE
WHERE 1 = 1
  AND ION$PE_ESTOQUE.NUMPEDIDO = :numpedido;