/* Consultas/CurvaABCSecoes.sql
   Read by CurvaAbcDao.java:133 listCurvaAbcSecoes.
   Parameters periodo_id, term.
   Columns read codsec, descricao, vl_venda_faturada, vl_venda_faturada_ant.
   With RESTRICAO_DEP_SEC 'Y' only the sections the user holds an entity permission of (IONV_USERS_PERMISSIONS
   type E, module 4, as RestrictionTableBuilder reads them), or all when the user holds none.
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
  AND (:RESTRICAO_DEP_SEC = 'N'
       OR NOT EXISTS (SELECT 1 FROM IONV_USERS_PERMISSIONS IVUP WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 4 AND IVUP.PERMISSION_STATUS = 'Y')
       OR H.CODSEC IN (SELECT CAST(IVUP.PERMISSION_ID AS REAL) FROM IONV_USERS_PERMISSIONS IVUP
                    WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 4 AND IVUP.PERMISSION_STATUS = 'Y'))
GROUP BY H.CODSEC, IPS.DESCRICAO
ORDER BY SUM(H.vl_venda_faturada) DESC;