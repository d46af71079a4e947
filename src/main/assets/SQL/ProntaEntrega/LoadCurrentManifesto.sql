/* ProntaEntrega/LoadCurrentManifesto.sql
   Read by ProntaEntregaDao.java:466 loadCurrentManifesto.
   Columns read dt_inicio, dt_termino, manifesto_id.
*/
SELECT ION$PE_ESTOQUE.dt_inicio, ION$PE_ESTOQUE.dt_termino, ION$PE_ESTOQUE.manifesto_id
FROM ION$PE_ESTOQUE
WHERE 1 = 1;