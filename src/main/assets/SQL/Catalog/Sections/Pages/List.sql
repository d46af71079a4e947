/* Catalog/Sections/Pages/List.sql
   Read by CatalogPageRepository.java:35 listCatalogPages.
   Parameters catalogId, sectionId.
   Columns read creation_date, page_id, resource_id, sequence.
*/
SELECT IONV_CATALOGOS_PAGINAS.creation_date, IONV_CATALOGOS_PAGINAS.page_id, IONV_CATALOGOS_PAGINAS.resource_id, IONV_CATALOGOS_PAGINAS.sequence
FROM IONV_CATALOGOS_PAGINAS
WHERE 1 = 1
  AND IONV_CATALOGOS_PAGINAS.CATALOGID = :catalogId
  AND IONV_CATALOGOS_PAGINAS.SECTIONID = :sectionId