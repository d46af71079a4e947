/* ProdutoCategorias/List.sql
   Read by ProdutoCategoriaDao.java:33 listCategorias.
   Parameters term.
   Columns read codcategoria, descricao.
*/
SELECT IONV_PRODUTOS_CATEGORIA.codcategoria, IONV_PRODUTOS_CATEGORIA.descricao
FROM IONV_PRODUTOS_CATEGORIA
WHERE 1 = 1