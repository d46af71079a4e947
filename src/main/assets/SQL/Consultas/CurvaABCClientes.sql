/* Consultas/CurvaABCClientes.sql
   Read by CurvaAbcDao.java:181 listCurvaAbcClientes.
   Parameters periodo_id, term.
   Columns read codcli, fantasia, perc_repr, razaosocial, rnk, rnk_ant, var_faturamento, var_rnk, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IAC1.codcli, IAC1.fantasia, IAC1.perc_repr, IAC1.razaosocial, IAC1.rnk, IAC1.rnk_ant, IAC1.var_faturamento, IAC1.var_rnk, IAC1.vl_venda_faturada, IAC1.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA IAC1
LEFT JOIN IONV_CLIENTES IC ON IC.CODCLI = IAC1.CODCLI
WHERE 1 = 1
  AND IAC1.PERIODO_ID = :periodo_id
  {params};