/* Consultas/CurvaABCClientes.sql
   Read by CurvaAbcDao.java:181 listCurvaAbcClientes.
   Parameters periodo_id, term.
   Columns read codcli, fantasia, perc_repr, razaosocial, rnk, rnk_ant, var_faturamento, var_rnk, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IONV_HISTPROD_VENDA.codcli, IONV_HISTPROD_VENDA.fantasia, IONV_HISTPROD_VENDA.perc_repr, IONV_HISTPROD_VENDA.razaosocial, IONV_HISTPROD_VENDA.rnk, IONV_HISTPROD_VENDA.rnk_ant, IONV_HISTPROD_VENDA.var_faturamento, IONV_HISTPROD_VENDA.var_rnk, IONV_HISTPROD_VENDA.vl_venda_faturada, IONV_HISTPROD_VENDA.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA
LEFT JOIN IONV_CLIENTES IC ON IC.CODCLI = IONV_HISTPROD_VENDA.CODCLI
WHERE 1 = 1
  AND IONV_HISTPROD_VENDA.PERIODO_ID = :periodo_id
  AND (IONV_HISTPROD_VENDA.DESCRICAO LIKE '%' || :term || '%')
  {params};