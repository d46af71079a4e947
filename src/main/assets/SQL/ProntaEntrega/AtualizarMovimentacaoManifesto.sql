/* ProntaEntrega/AtualizarMovimentacaoManifesto.sql
   Read by ProntaEntregaDao.java:646 updateMovimentacao.
   Parameters codfilial, codprod, manifesto_id, numpedido, numtrans, operacao, puser_id, qtde.
*/
UPDATE ION$PE_ESTOQUE
SET OPERACAO = :operacao, QTDE = :qtde
WHERE 1 = 1
  AND CODFILIAL = :codfilial
  AND CODPROD = :codprod
  AND MANIFESTO_ID = :manifesto_id
  AND NUMPEDIDO = :numpedido
  AND NUMTRANS = :numtrans
  AND PUSER_ID = :puser_id;