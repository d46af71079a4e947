/* Produto/LoadMensagemCircular.sql
   Read by ListagemProdutos.java:2853 loadMensagemCircular.
   Columns read msgcircular, msgcircular_dtfim, msgcircular_dtini.
*/
SELECT IONV_PRODUTOS.msgcircular, IONV_PRODUTOS.msgcircular_dtfim, IONV_PRODUTOS.msgcircular_dtini
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.codprod = :CODPROD;