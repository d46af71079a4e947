/* ProntaEntrega/InitializeEstoqueProntaEntrega.sql
   Read by ProntaEntregaDao.java:189 initializeEstoque.
   Parameters codfilial, codprod, puser_id.
*/
INSERT INTO ION$PE_ESTOQUE (CODFILIAL, CODPROD, PUSER_ID)
VALUES (:codfilial, :codprod, :puser_id);