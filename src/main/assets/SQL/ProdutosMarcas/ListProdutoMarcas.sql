/* ProdutosMarcas/ListProdutoMarcas.sql
   Read by ProdutoMarcaDao.java:18 listProdutoMarcas.
   Columns read CODMARCA, MARCA.
*/
SELECT IONV_PRODUTOS_MARCAS.CODMARCA, IONV_PRODUTOS_MARCAS.MARCA
FROM IONV_PRODUTOS_MARCAS
WHERE 1 = 1;