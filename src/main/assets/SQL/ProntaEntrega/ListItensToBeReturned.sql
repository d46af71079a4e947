/* ProntaEntrega/ListItensToBeReturned.sql
   Read by ProntaEntregaDao.java:95 loadReturnedItems.
   Columns read codfilial, codprod, qtest.
*/
SELECT ION$PE_ESTOQUE.codfilial, ION$PE_ESTOQUE.codprod, ION$PE_ESTOQUE.qtest
FROM ION$PE_ESTOQUE
WHERE 1 = 1;