/* ProntaEntrega/SaveInvoiceItem.sql
   Read by ProntaEntregaDao.java:571 saveInvoice.
   Parameters chave_NFe, codcli, codfilial, codvendedor, data, manifesto_id, numcar, numnota, numtrans, puser_id, serie, status, valor.
*/
INSERT OR REPLACE INTO ION$PE_ESTOQUE (CHAVE_NFE, CODCLI, CODFILIAL, CODVENDEDOR, DATA, MANIFESTO_ID, NUMCAR, NUMNOTA, NUMTRANS, PUSER_ID, SERIE, STATUS, VALOR)
VALUES (:chave_NFe, :codcli, :codfilial, :codvendedor, :data, :manifesto_id, :numcar, :numnota, :numtrans, :puser_id, :serie, :status, :valor);