/* ProntaEntrega/ListItensPedidoTempParaExcluir.sql
   Read by ProntaEntregaDao.java:262 listItensTempParaExcluir.
   Parameters numpedido.
   Columns read CODPROD, FILIAL, QTDE.
*/
SELECT ION$PE_ESTOQUE.CODPROD, ION$PE_ESTOQUE.FILIAL, ION$PE_ESTOQUE.QTDE
FROM ION$PE_ESTOQUE
WHERE 1 = 1
  AND ION$PE_ESTOQUE.NUMPEDIDO = :numpedido;