/* Consultas/CurvaABCProdutos.sql
   Read by CurvaAbcDao.java:46 listCurvaAbcProdutos.
   Parameters codepto, codfornec, codmarca, codsec, periodo_id, term.
   Columns read codprod, descricao, perc_repr, rnk, rnk_ant, var_faturamento, var_rnk, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IONV_HISTPROD_VENDA.codprod, IONV_HISTPROD_VENDA.descricao, IONV_HISTPROD_VENDA.perc_repr, IONV_HISTPROD_VENDA.rnk, IONV_HISTPROD_VENDA.rnk_ant, IONV_HISTPROD_VENDA.var_faturamento, IONV_HISTPROD_VENDA.var_rnk, IONV_HISTPROD_VENDA.vl_venda_faturada, IONV_HISTPROD_VENDA.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA
  {joins}
WHERE 1 = 1
  AND IONV_HISTPROD_VENDA.CODEPTO = :codepto
  AND IONV_HISTPROD_VENDA.CODFORNEC = :codfornec
  AND IONV_HISTPROD_VENDA.CODMARCA = :codmarca
  AND IONV_HISTPROD_VENDA.CODSEC = :codsec
  AND IONV_HISTPROD_VENDA.PERIODO_ID = :periodo_id
  AND (IONV_HISTPROD_VENDA.DESCRICAO LIKE '%' || :term || '%')
  {params};