/* Catalog/Sections/List.sql
   Read by CatalogSectionDao.java:27 listSections.
   Parameters catalogId.
   Columns read count_itens, creation_date, description, name, resource_id, section_id, sequence, status.
*/
SELECT ics.count_itens, ics.creation_date, ics.description, ics.name, ics.resource_id, ics.section_id, ics.sequence, ics.status
FROM IONV_CATALOGOS_SECOES ics
WHERE 1 = 1
  AND ics.CATALOGID = :catalogId
  {params};