/* ProntaEntrega/SaveNewManifesto.sql
   Read by ProntaEntregaDao.java:72 saveManifesto.
   Parameters dt_inicio, dt_termino, manifesto_id, puser_id.
*/
INSERT OR REPLACE INTO ION$PE_ESTOQUE (DT_INICIO, DT_TERMINO, MANIFESTO_ID, PUSER_ID)
VALUES (:dt_inicio, :dt_termino, :manifesto_id, :puser_id);