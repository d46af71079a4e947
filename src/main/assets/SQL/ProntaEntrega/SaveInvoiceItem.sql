/* One item of a stock entry invoice (ProntaEntregaDao.saveInvoice, once per item): product, quantity and
   unit price under the invoice's transaction number. */
INSERT INTO ION$PE_ESTOQUE (PUSER_ID, NUMTRANS, CODPROD, QTDE, VALOR)
VALUES (:puser_id, :numtrans, :codprod, :qtde, :punit);