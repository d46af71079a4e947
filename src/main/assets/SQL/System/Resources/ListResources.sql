/* System/Resources/ListResources.sql
   Read by ResourceDal.java:90 listResources.
   Parameters ResourceType, codEquipe, codSupervisor, codVendedor, tipoVendedor.
   Columns read resource_specs.
*/
SELECT IONV_RESOURCES.resource_specs
FROM IONV_RESOURCES
WHERE 1 = 1
  AND IONV_RESOURCES.RESOURCETYPE = :ResourceType
  AND IONV_RESOURCES.CODEQUIPE = :codEquipe
  AND IONV_RESOURCES.CODSUPERVISOR = :codSupervisor
  AND IONV_RESOURCES.CODVENDEDOR = :codVendedor
  AND IONV_RESOURCES.TIPOVENDEDOR = :tipoVendedor
  AND (IONV_RESOURCES.DESCRICAO LIKE '%:FILTER_VALUE%');