/* Pedidos/PedidoItem/ListProdutosArquivo_TableEmbalagem.sql
   Read by PedidoItemDao.java:1070 listProdutosArquivo.
   The products and packages of the imported file: the caller puts their quoted codes in the markers (CODPRODUTOS,
   CODEMBALAGENS); a file's row gives one or the other (updateImportedItem matches either).
   Columns read CODEMBALAGEM, CODPROD, DESCRICAO.
*/
SELECT IONV_PRODUTOS.CODEMBALAGEM, IONV_PRODUTOS.CODPROD, IONV_PRODUTOS.DESCRICAO
FROM IONV_PRODUTOS
WHERE IONV_PRODUTOS.CODPROD IN (/**{ION#MATCH_REPLACE_CODPRODUTOS}**/)
   OR IONV_PRODUTOS.CODEMBALAGEM IN (/**{ION#MATCH_REPLACE_CODEMBALAGENS}**/);