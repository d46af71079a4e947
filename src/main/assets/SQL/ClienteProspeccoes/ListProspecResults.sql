/* ClienteProspeccoes/ListProspecResults.sql
   Read by ClienteProspeccaoRepository.java:23 listProspecResults.
   Columns read description, id.
*/
SELECT IONV_CLIENTES_PROSPECCOES.description, IONV_CLIENTES_PROSPECCOES.id
FROM IONV_CLIENTES_PROSPECCOES
WHERE 1 = 1;