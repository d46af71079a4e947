/* ClienteColetasEstoque/SalvarColeta.sql
   Read by ColetaRepository.java:111 getOrCreateColetaId.
   Parameters codcli, coleta_date, coleta_id, company_id, customer_id, user_id.
   Columns read coleta_id.
*/
INSERT OR REPLACE INTO ION$COLETAS_ESTOQUE (CODCLI, COLETA_DATE, COLETA_ID, COMPANY_ID, CUSTOMER_ID, USER_ID)
VALUES (:codcli, :coleta_date, :coleta_id, :company_id, :customer_id, :user_id);