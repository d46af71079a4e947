/* PedidoIA/InsertOrReplaceSolicitacaoPedidoItem.sql
   Read by SolicitacaoPedidoDao.java:204 insertSolicitacaoItems.
   Parameters codembalagem, codprod, company_id, customer_id, descricao, item_ativo, last_changed_date, perc_similaridade, quantidade, requisicao_id, sequencia, solicitacao_id.
*/
INSERT OR REPLACE INTO ION$SOLICITACAO_PEDIDO_ITEMS (CODEMBALAGEM, CODPROD, COMPANY_ID, CUSTOMER_ID, DESCRICAO, ITEM_ATIVO, LAST_CHANGED_DATE, PERC_SIMILARIDADE, QUANTIDADE, REQUISICAO_ID, SEQUENCIA, SOLICITACAO_ID)
VALUES (:codembalagem, :codprod, :company_id, :customer_id, :descricao, :item_ativo, :last_changed_date, :perc_similaridade, :quantidade, :requisicao_id, :sequencia, :solicitacao_id);