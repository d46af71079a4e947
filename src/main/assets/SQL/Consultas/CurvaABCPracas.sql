/* Consultas/CurvaABCPracas.sql
   Read by CurvaAbcDao.java:352 listCurvaAbcPracas.
   Parameters periodo_id, term.
   Columns read codpraca, praca, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IONV_HISTPROD_VENDA.codpraca, IONV_HISTPROD_VENDA.praca, IONV_HISTPROD_VENDA.vl_venda_faturada, IONV_HISTPROD_VENDA.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA
LEFT JOIN IONV_PRODUTOS IP1 ON IP1.CODPROD = IONV_HISTPROD_VENDA.CODPROD
WHERE 1 = 1
  AND IONV_HISTPROD_VENDA.PERIODO_ID = :periodo_id
  AND (IONV_HISTPROD_VENDA.DESCRICAO LIKE '%' || :term || '%')
  {params};