/* Consultas/CurvaABCDepartamentosVersao2.sql
   Read by CurvaAbcDao.java:221 listCurvaAbcDepartamentos.
   Parameters periodo_id, term.
   Columns read codepto, descricao, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IONV_HISTPROD_VENDA.codepto, IONV_HISTPROD_VENDA.descricao, IONV_HISTPROD_VENDA.vl_venda_faturada, IONV_HISTPROD_VENDA.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA
LEFT JOIN IONV_PRODUTOS_DADOSADIC IPD ON IPD.CODPROD = IONV_HISTPROD_VENDA.CODPROD
  /**{ION#MATCH_REPLACE_INNER_DEPTO}**/
WHERE 1 = 1
  AND IONV_HISTPROD_VENDA.PERIODO_ID = :periodo_id
  AND (IONV_HISTPROD_VENDA.DESCRICAO LIKE '%' || :term || '%')
  {params};