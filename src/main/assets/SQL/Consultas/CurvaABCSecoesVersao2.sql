/* Consultas/CurvaABCSecoesVersao2.sql
   Read by CurvaAbcDao.java:135 listCurvaAbcSecoes.
   Parameters periodo_id, term.
   Columns read codsec, descricao, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IONV_HISTPROD_VENDA.codsec, IONV_HISTPROD_VENDA.descricao, IONV_HISTPROD_VENDA.vl_venda_faturada, IONV_HISTPROD_VENDA.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA
LEFT JOIN IONV_PRODUTOS_SECAO IPS ON IPS.CODSEC = IONV_HISTPROD_VENDA.CODSEC
  /**{ION#MATCH_REPLACE_LEFT_INNER_SECAO}**/
WHERE 1 = 1
  AND IONV_HISTPROD_VENDA.PERIODO_ID = :periodo_id
  AND (IONV_HISTPROD_VENDA.DESCRICAO LIKE '%' || :term || '%')
  {params};