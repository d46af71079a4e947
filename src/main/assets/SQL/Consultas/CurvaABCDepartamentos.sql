/* Consultas/CurvaABCDepartamentos.sql
   Read by CurvaAbcDao.java:219 listCurvaAbcDepartamentos.
   Parameters periodo_id, term.
   Columns read codepto, descricao, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT H.CODEPTO AS codepto, IPD.DESCRICAO AS descricao,
       SUM(H.vl_venda_faturada) AS vl_venda_faturada,
       SUM(H.vl_venda_faturada_ant) AS vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA H
LEFT JOIN IONV_PRODUTOS ON IONV_PRODUTOS.CODPROD = H.CODPROD
LEFT JOIN IONV_PRODUTOS_DEPARTAMENTO IPD ON IPD.CODEPTO = H.CODEPTO
  /**{ION#MATCH_REPLACE_INNER_DEPTO}**/
WHERE H.PERIODO_ID = :periodo_id
  {params}
GROUP BY H.CODEPTO, IPD.DESCRICAO
ORDER BY SUM(H.vl_venda_faturada) DESC;