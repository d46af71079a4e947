/* ProntaEntrega/CheckIfHasInvoiceHeader.sql
   Read by ProntaEntregaDao.java:669 hasInvoiceHeader.
   Parameters numtrans, user_id.
*/
SELECT COUNT(*)
FROM ION$PE_ESTOQUE
WHERE 1 = 1
  AND ION$PE_ESTOQUE.NUMTRANS = :numtrans
  AND ION$PE_ESTOQUE.USER_ID = :user_id;