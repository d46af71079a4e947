/* ProntaEntrega/AtualizaEstoqueProntaEntrega.sql
   Read by ProntaEntregaDao.java:622 updateEstoque.
   Parameters codfilial, codprod, qtest.
*/
UPDATE ION$PE_ESTOQUE
SET QTEST = IFNULL(QTEST, 0) + :qtest
WHERE 1 = 1
  AND CODFILIAL = :codfilial
  AND CODPROD = :codprod;