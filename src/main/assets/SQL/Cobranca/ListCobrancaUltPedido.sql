/* Cobranca/ListCobrancaUltPedido.sql
   Read by CobrancaDao.java:133 loadUltPedidoCobranca.
   Parameters codcli.
*/
SELECT IONV_COBRANCAS.*
FROM IONV_COBRANCAS
WHERE 1 = 1
  AND IONV_COBRANCAS.CODCLI = :codcli;