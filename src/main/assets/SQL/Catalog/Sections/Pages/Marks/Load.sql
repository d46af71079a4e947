/* Catalog/Sections/Pages/Marks/Load.sql
   Read by CatalogRepository.java:127 loadCatalogMark.
   Parameters catalogId, markId, pageId, sectionId.
   Columns read description, marking_id, marking_type, resource_id, title, x, y.
*/
SELECT IONV_CATALOGOS_MARCACOES.description, IONV_CATALOGOS_MARCACOES.marking_id, IONV_CATALOGOS_MARCACOES.marking_type, IONV_CATALOGOS_MARCACOES.resource_id, IONV_CATALOGOS_MARCACOES.title, IONV_CATALOGOS_MARCACOES.x, IONV_CATALOGOS_MARCACOES.y
FROM IONV_CATALOGOS_MARCACOES
WHERE 1 = 1
  AND IONV_CATALOGOS_MARCACOES.CATALOGID = :catalogId
  AND IONV_CATALOGOS_MARCACOES.MARKID = :markId
  AND IONV_CATALOGOS_MARCACOES.PAGEID = :pageId
  AND IONV_CATALOGOS_MARCACOES.SECTIONID = :sectionId;