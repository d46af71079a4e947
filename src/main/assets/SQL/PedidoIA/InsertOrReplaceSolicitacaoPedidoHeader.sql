/* PedidoIA/InsertOrReplaceSolicitacaoPedidoHeader.sql
   Read by PedidoIaHeaderDao.java:77 insertOrReplaceHeader.
   Parameters codcli, create_date, last_changed_date, requisicao_id, solicitacao_id, solicitacao_principal_id, solicitacao_rede, status, tipo_arquivo.
*/
INSERT OR REPLACE INTO ION$SOLICITACAO_PEDIDO_HEADER (CODCLI, CREATE_DATE, LAST_CHANGED_DATE, REQUISICAO_ID, SOLICITACAO_ID, SOLICITACAO_PRINCIPAL_ID, SOLICITACAO_REDE, STATUS, TIPO_ARQUIVO)
VALUES (:codcli, :create_date, :last_changed_date, :requisicao_id, :solicitacao_id, :solicitacao_principal_id, :solicitacao_rede, :status, :tipo_arquivo);