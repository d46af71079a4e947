/* TipoVenda/LoadTipoVendaDescription.sql
   Read by TipoVendaDao.java:20 loadDescricao.
   Parameters TIPOVENDA.
   Columns read DESCRIPTION.
*/
SELECT IONV_TIPOS_VENDA.DESCRIPTION
FROM IONV_TIPOS_VENDA
WHERE 1 = 1
  AND IONV_TIPOS_VENDA.TIPOVENDA = :TIPOVENDA;