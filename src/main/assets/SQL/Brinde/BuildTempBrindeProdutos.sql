/* Brinde/BuildTempBrindeProdutos.sql
   Read by BrindeDao.java:510 buildTempBrindeProdutos: TEMP_BRINDE_PRODUTOS holds the products of the
   gift rules, from the query the caller puts in place of the marker: by package
   (ListBrindeProdutosEmbalagens.sql) when UTILIZA_EMBALAGEM is 'Y', else by product
   (ListBrindeProdutos.sql).
*/
DROP TABLE IF EXISTS TEMP_BRINDE_PRODUTOS;
CREATE TABLE TEMP_BRINDE_PRODUTOS AS
{PRODUTOS_BRINDE}