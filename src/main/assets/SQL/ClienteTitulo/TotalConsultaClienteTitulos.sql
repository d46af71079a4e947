/* ClienteTitulo/TotalConsultaClienteTitulos.sql
   Read by ClienteTituloRepository.java:99 totalConsultaClienteTitulos.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES_TITULOS
WHERE 1 = 1;
