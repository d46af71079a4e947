/* Brinde/ListItemAtualizarCodBrinde.sql
   Read by BrindeDao.java:436 listItensAtualizarCodBrinde.
   Columns read SERIALIZED_DATA.
*/
SELECT ION$PEDIDOS_ITEMS_BRINDE_TEMP.SERIALIZED_DATA
FROM ION$PEDIDOS_ITEMS_BRINDE_TEMP
WHERE 1 = 1;