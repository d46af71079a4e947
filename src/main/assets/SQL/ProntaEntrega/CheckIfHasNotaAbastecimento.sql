/* ProntaEntrega/CheckIfHasNotaAbastecimento.sql
   Read by ProntaEntregaDao.java:683 hasNotaAbastecimento.
   Parameters pCODVENDEDOR.
*/
SELECT COUNT(*)
FROM ION$PE_ESTOQUE
WHERE 1 = 1
  AND ION$PE_ESTOQUE.CODVENDEDOR = :pCODVENDEDOR;