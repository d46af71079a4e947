/* Cliente/ListClientesArea.sql
   Read by ClienteDao.java:570 listClientesArea.
   Parameters latLeft, latRight, longLeft, longRight.
   Columns read CNPJ, CODCLI, FANTASIA, LATITUDE, LONGITUDE, RAZAOSOCIAL.
   The clients whose coordinates fall inside the area between the two corners (in either order).
*/
SELECT IONV_CLIENTES.CNPJ, IONV_CLIENTES.CODCLI, IONV_CLIENTES.FANTASIA, IONV_CLIENTES.LATITUDE, IONV_CLIENTES.LONGITUDE, IONV_CLIENTES.RAZAOSOCIAL
FROM IONV_CLIENTES
WHERE IONV_CLIENTES.LATITUDE BETWEEN MIN(:latLeft, :latRight) AND MAX(:latLeft, :latRight)
  AND IONV_CLIENTES.LONGITUDE BETWEEN MIN(:longLeft, :longRight) AND MAX(:longLeft, :longRight);
