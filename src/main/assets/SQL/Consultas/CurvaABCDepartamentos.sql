/* Consultas/CurvaABCDepartamentos.sql
   Read by CurvaAbcDao.java:219 listCurvaAbcDepartamentos.
   Parameters periodo_id, term.
   Columns read codepto, descricao, vl_venda_faturada, vl_venda_faturada_ant.
   With RESTRICAO_DEP_SEC 'Y' only the departments the user holds an entity permission of (IONV_USERS_PERMISSIONS
   type E, module 3, as RestrictionTableBuilder reads them), or all when the user holds none.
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
  AND (:RESTRICAO_DEP_SEC = 'N'
       OR NOT EXISTS (SELECT 1 FROM IONV_USERS_PERMISSIONS IVUP WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 3 AND IVUP.PERMISSION_STATUS = 'Y')
       OR H.CODEPTO IN (SELECT CAST(IVUP.PERMISSION_ID AS REAL) FROM IONV_USERS_PERMISSIONS IVUP
                    WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 3 AND IVUP.PERMISSION_STATUS = 'Y'))
GROUP BY H.CODEPTO, IPD.DESCRICAO
ORDER BY SUM(H.vl_venda_faturada) DESC;