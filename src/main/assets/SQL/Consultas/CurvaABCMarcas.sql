/* Consultas/CurvaABCMarcas.sql
   Read by CurvaAbcDao.java:322 listCurvaAbcMarcas.
   Parameters periodo_id, term.
   Columns read codmarca, marca, vl_venda_faturada, vl_venda_faturada_ant.
*/
SELECT IONV_HISTPROD_VENDA.codmarca, IONV_HISTPROD_VENDA.marca, IONV_HISTPROD_VENDA.vl_venda_faturada, IONV_HISTPROD_VENDA.vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA
LEFT JOIN IONV_PRODUTOS_MARCAS IPM1 ON IPM1.CODMARCA = IONV_HISTPROD_VENDA.CODMARCA
WHERE 1 = 1
  AND IONV_HISTPROD_VENDA.PERIODO_ID = :periodo_id
  AND (IONV_HISTPROD_VENDA.DESCRICAO LIKE '%' || :term || '%')
  {params};