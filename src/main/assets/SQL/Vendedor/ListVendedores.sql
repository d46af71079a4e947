/* Vendedor/ListVendedores.sql
   Read by VendedorRepository.java:29 listVendedores.
   Columns read CODVENDEDOR, NOME.
*/
SELECT IONV_VENDEDORES.CODVENDEDOR, IONV_VENDEDORES.NOME
FROM IONV_VENDEDORES
WHERE 1 = 1;