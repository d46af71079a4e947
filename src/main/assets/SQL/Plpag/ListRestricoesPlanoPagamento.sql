/* Plpag/ListRestricoesPlanoPagamento.sql
   Read by PlpagRepository.java:314 listRestricoesPlano.
   Columns read codrestricao, tiporestricao.
*/
SELECT IONV_PLPAG.codrestricao, IONV_PLPAG.tiporestricao
FROM IONV_PLPAG
WHERE 1 = 1
  AND IONV_PLPAG.codplpag = :CODPLPAG;