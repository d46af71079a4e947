/* Catalog/Sections/List.sql
   Read by CatalogSectionDao.java:27 listSections.
   Parameters catalogId.
   Columns read count_itens, creation_date, description, name, resource_id, section_id, sequence, status.
*/
SELECT IONV_CATALOGOS_SECOES.count_itens, IONV_CATALOGOS_SECOES.creation_date, IONV_CATALOGOS_SECOES.description, IONV_CATALOGOS_SECOES.name, IONV_CATALOGOS_SECOES.resource_id, IONV_CATALOGOS_SECOES.section_id, IONV_CATALOGOS_SECOES.sequence, IONV_CATALOGOS_SECOES.status
FROM IONV_CATALOGOS_SECOES
WHERE 1 = 1
  AND IONV_CATALOGOS_SECOES.CATALOGID = :catalogId
  {params};