/* HistprodsVendas/ListMixVendasDataIndex.sql
   Read by ProdutoVendasDao.java:359 listMixVendasDataIndex.
   Columns read CHR, POS.
*/
SELECT IONV_HISTPROD_VENDA.CHR, IONV_HISTPROD_VENDA.POS
FROM IONV_HISTPROD_VENDA
WHERE 1 = 1;