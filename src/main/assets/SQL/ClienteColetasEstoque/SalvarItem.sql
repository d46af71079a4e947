/* ClienteColetasEstoque/SalvarItem.sql
   Read by ColetaRepository.java:45 saveItem.
   Parameters codembalagem, codprod, coleta_id, company_id, customer_id, dt_fim_estoque, qt_estoque, user_id.
   A missing end date is bound as '' and kept as NULL, as the collection's readers expect.
*/
INSERT OR REPLACE INTO ION$COLETAS_ESTOQUE (CODEMBALAGEM, CODPROD, COLETA_ID, COMPANY_ID, CUSTOMER_ID, DT_FIM_ESTOQUE, QT_ESTOQUE, USER_ID)
VALUES (:codembalagem, :codprod, :coleta_id, :company_id, :customer_id, NULLIF(:dt_fim_estoque, ''), :qt_estoque, :user_id);