/* ProntaEntrega/UpdateNotaAbastecimento.sql
   Read by ProntaEntregaDao.java:601 updateNotaAbastecimento.
   Parameters codvendedor, numnota, serie, status.
*/
UPDATE ION$PE_ESTOQUE
SET SERIE = :serie, STATUS = :status
WHERE 1 = 1
  AND CODVENDEDOR = :codvendedor
  AND NUMNOTA = :numnota;