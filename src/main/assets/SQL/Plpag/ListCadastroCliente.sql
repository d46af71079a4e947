/* Plpag/ListCadastroCliente.sql
   Read by PlpagRepository.java:449 listPlpagCadastroCliente.
   Columns read CODPLPAG, DESCRICAO, PRAZOMEDIO.
*/
SELECT IONV_PLPAG.CODPLPAG, IONV_PLPAG.DESCRICAO, IONV_PLPAG.PRAZOMEDIO
FROM IONV_PLPAG
WHERE 1 = 1;