/* ProntaEntrega/SaveMovimentacaoManifesto.sql
   Read by ProntaEntregaDao.java:522 saveMovimentacao.
   Parameters codfilial, codprod, data_movimentacao, manifesto_id, numpedido, numtrans, operacao, puser_id, qtde.
*/
INSERT OR REPLACE INTO ION$PE_ESTOQUE (CODFILIAL, CODPROD, DATA_MOVIMENTACAO, MANIFESTO_ID, NUMPEDIDO, NUMTRANS, OPERACAO, PUSER_ID, QTDE)
VALUES (:codfilial, :codprod, :data_movimentacao, :manifesto_id, :numpedido, :numtrans, :operacao, :puser_id, :qtde);