/* Pedidos/PedidoItem/ListProdutosArquivo.sql
   Read by PedidoItemDao.java:1069 listProdutosArquivo.
   The products of the imported file: the caller puts their quoted codes in the marker (CODPRODUTOS).
   Columns read CODEMBALAGEM, CODPROD, DESCRICAO.
*/
SELECT IONV_PRODUTOS.CODEMBALAGEM, IONV_PRODUTOS.CODPROD, IONV_PRODUTOS.DESCRICAO
FROM IONV_PRODUTOS
WHERE IONV_PRODUTOS.CODPROD IN (/**{ION#MATCH_REPLACE_CODPRODUTOS}**/);