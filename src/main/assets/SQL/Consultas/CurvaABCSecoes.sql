/* Consultas/CurvaABCSecoes.sql
   Read by CurvaAbcDao.java:133 listCurvaAbcSecoes.
   Parameters periodo_id, term.
   Columns read codsec, descricao, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT H.CODSEC AS codsec, IPS.DESCRICAO AS descricao,
       SUM(H.vl_venda_faturada) AS vl_venda_faturada,
       SUM(H.vl_venda_faturada_ant) AS vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA H
LEFT JOIN IONV_PRODUTOS ON IONV_PRODUTOS.CODPROD = H.CODPROD
LEFT JOIN IONV_PRODUTOS_SECAO IPS ON IPS.CODSEC = H.CODSEC
  /**{ION#MATCH_REPLACE_LEFT_INNER_SECAO}**/
WHERE H.PERIODO_ID = :periodo_id
  {params}
GROUP BY H.CODSEC, IPS.DESCRICAO
ORDER BY SUM(H.vl_venda_faturada) DESC;