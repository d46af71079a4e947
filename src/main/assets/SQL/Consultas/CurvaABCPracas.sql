/* Consultas/CurvaABCPracas.sql
   Read by CurvaAbcDao.java:352 listCurvaAbcPracas.
   Parameters periodo_id, term.
   Columns read codpraca, praca, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT H.CODPRACA AS codpraca, IP1.PRACA AS praca,
       SUM(H.vl_venda_faturada) AS vl_venda_faturada,
       SUM(H.vl_venda_faturada_ant) AS vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA H
LEFT JOIN IONV_PRACAS IP1 ON IP1.CODPRACA = H.CODPRACA
WHERE H.PERIODO_ID = :periodo_id
  {params}
GROUP BY H.CODPRACA, IP1.PRACA
ORDER BY SUM(H.vl_venda_faturada) DESC;