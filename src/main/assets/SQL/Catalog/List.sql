/* Catalog/List.sql
   Read by CatalogLoader.java:18 searchCatalogs.
   Parameters id, onlyValids, search.
   Columns read catalog_Id, count_itens, creation_date, description, name, resource_id, type, validity_finish, validity_start.
*/
SELECT IONV_CATALOGOS.catalog_Id, IONV_CATALOGOS.count_itens, IONV_CATALOGOS.creation_date, IONV_CATALOGOS.description, IONV_CATALOGOS.name, IONV_CATALOGOS.resource_id, IONV_CATALOGOS.type, IONV_CATALOGOS.validity_finish, IONV_CATALOGOS.validity_start
FROM IONV_CATALOGOS
WHERE 1 = 1
  AND IONV_CATALOGOS.ID = :id
  AND IONV_CATALOGOS.ONLYVALIDS = :onlyValids
  AND (IONV_CATALOGOS.DESCRICAO LIKE '%' || :search || '%');