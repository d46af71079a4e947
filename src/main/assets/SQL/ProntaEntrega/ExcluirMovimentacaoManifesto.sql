/* ProntaEntrega/ExcluirMovimentacaoManifesto.sql
   Read by ProntaEntregaDao.java:155 deleteMovimentacao.
   Parameters codfilial, codprod, data_movimentacao, manifesto_id, numpedido, numtrans, operacao, puser_id, qtde.
*/
DELETE FROM ION$PE_ESTOQUE
WHERE 1 = 1
  AND CODFILIAL = :codfilial
  AND CODPROD = :codprod
  AND DATA_MOVIMENTACAO = :data_movimentacao
  AND MANIFESTO_ID = :manifesto_id
  AND NUMPEDIDO = :numpedido
  AND NUMTRANS = :numtrans
  AND OPERACAO = :operacao
  AND PUSER_ID = :puser_id
  AND QTDE = :qtde;