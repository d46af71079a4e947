/* Consultas/CurvaABCMarcas.sql
   Read by CurvaAbcDao.java:322 listCurvaAbcMarcas.
   Parameters periodo_id, term.
   Columns read codmarca, marca, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT H.CODMARCA AS codmarca, IPM1.MARCA AS marca,
       SUM(H.vl_venda_faturada) AS vl_venda_faturada,
       SUM(H.vl_venda_faturada_ant) AS vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA H
LEFT JOIN IONV_PRODUTOS_MARCAS IPM1 ON IPM1.CODMARCA = H.CODMARCA
WHERE H.PERIODO_ID = :periodo_id
  {params}
GROUP BY H.CODMARCA, IPM1.MARCA
ORDER BY SUM(H.vl_venda_faturada) DESC;