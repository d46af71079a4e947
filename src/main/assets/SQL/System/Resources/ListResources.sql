/* System/Resources/ListResources.sql
   Read by ResourceDal.java:90 listResources.
   Parameters ResourceType, codEquipe, codSupervisor, codVendedor, tipoVendedor.
   Columns read resource_specs.
   A resource given no team, supervisor, seller or seller type is for all of them.
*/
SELECT IONV_RESOURCES.resource_specs
FROM IONV_RESOURCES
WHERE 1 = 1
  AND IONV_RESOURCES.RESOURCETYPE = :ResourceType
  AND (IONV_RESOURCES.CODEQUIPE IS NULL OR IONV_RESOURCES.CODEQUIPE = :codEquipe)
  AND (IONV_RESOURCES.CODSUPERVISOR IS NULL OR IONV_RESOURCES.CODSUPERVISOR = :codSupervisor)
  AND (IONV_RESOURCES.CODVENDEDOR IS NULL OR IONV_RESOURCES.CODVENDEDOR = :codVendedor)
  AND (IONV_RESOURCES.TIPOVENDEDOR IS NULL OR IONV_RESOURCES.TIPOVENDEDOR = :tipoVendedor)
  AND (IONV_RESOURCES.DESCRICAO LIKE '%:FILTER_VALUE%');