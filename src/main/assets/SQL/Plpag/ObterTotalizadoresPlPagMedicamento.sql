/* Plpag/ObterTotalizadoresPlPagMedicamento.sql
   Read by PedidoDao.java:143 replaceMedicamentoPlpag.
*/
SELECT IONV_PLPAG.*
FROM IONV_PLPAG
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_PLPAG_MEDICAMENTO}**/;