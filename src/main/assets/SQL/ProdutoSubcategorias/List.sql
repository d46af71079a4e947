/* ProdutoSubcategorias/List.sql
   Read by ProdutoSubcategoriaRepository.java:43 listSubcategorias.
   Parameters codcategoria, codepto, codsec, descricao.
   Columns read codcategoria, codepto, codsec, codsubcategoria, descricao.
*/
SELECT IONV_PRODUTOS_SUBCATEGORIA.codcategoria, IONV_PRODUTOS_SUBCATEGORIA.codepto, IONV_PRODUTOS_SUBCATEGORIA.codsec, IONV_PRODUTOS_SUBCATEGORIA.codsubcategoria, IONV_PRODUTOS_SUBCATEGORIA.descricao
FROM IONV_PRODUTOS_SUBCATEGORIA
WHERE 1 = 1
  AND IONV_PRODUTOS_SUBCATEGORIA.CODCATEGORIA = :codcategoria